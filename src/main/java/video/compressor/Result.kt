/*
 * Outcome of a compression run: a success flag and an optional failure message.
 */
package video.compressor

data class Result(
    val success: Boolean,
    val failureMessage: String?
)
