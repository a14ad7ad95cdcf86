/*
 * Holds a start value and an end value as two Long fields.
 */
package video.compressor

class Range(val start: Long, val end: Long)
