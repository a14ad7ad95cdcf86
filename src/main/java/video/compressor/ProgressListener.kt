/*
 * Narrower progress and cancel callbacks that VideoCompressor forwards to its CompressionListener.
 */
package video.compressor

interface ProgressListener {
    fun onProgress(progress: Float)
    fun onCancel()
}
