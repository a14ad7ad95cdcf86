/*
 * Callbacks that report the start, progress, cancellation, success and failure of a compression
 * run.
 */
package video.compressor

interface CompressionListener {
    fun onProgress(progress: Float)
    fun onCancel()
    fun onSuccess()
    fun onFailure(failureMessage: String)
    fun onStart()
}
