/*
 * Five quality levels, ordered from VERY_HIGH down to VERY_LOW.
 */
package video.compressor

enum class QualityLevel {
    VERY_HIGH,
    HIGH,
    MEDIUM,
    LOW,
    VERY_LOW
}
