/*
 * Entry point for video compression. compress launches a coroutine that signals start, runs
 * Compressor.compress on the IO dispatcher, and reports success or failure to the caller's
 * listener. The object is its own CoroutineScope, borrowing MainScope's context, so the start,
 * success and failure callbacks run on the main thread. The most recent Job is kept in
 * compressionJob and is replaced on every call.
 */
package video.compressor

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import video.compressor.config.CompressionConfig
import kotlin.coroutines.CoroutineContext

object VideoCompressor : CoroutineScope {
    private var compressionJob: Job? = null
    private val scope: CoroutineScope = MainScope()

    /**
     * context, uri and srcPath are nullable and are passed to Compressor unchanged; nothing here
     * checks that any of them is set.
     */
    @JvmStatic
    fun compress(
        context: Context? = null,
        uri: Uri? = null,
        srcPath: String? = null,
        destPath: String,
        listener: CompressionListener,
        configureWith: CompressionConfig,
    ) {
        compressionJob = doVideoCompression(
            context,
            uri,
            srcPath,
            destPath,
            configureWith,
            listener,
        )
    }

    private fun doVideoCompression(
        context: Context?,
        uri: Uri?,
        srcPath: String?,
        destPath: String,
        config: CompressionConfig,
        listener: CompressionListener,
    ): Job = launch {
            val destPathPerFormat = destPath

            Compressor.setCompressing(true)

            listener.onStart()
            val result = startCompression(context, uri, srcPath, destPathPerFormat, config, listener)

            if (result.success)
                // A missing failure message is replaced with a generic one.
                listener.onSuccess()
            else
                listener.onFailure(
                    result.failureMessage ?: "An error has occurred!"
                )
        }

    private suspend fun startCompression(
        context: Context?,
        uri: Uri?,
        srcPath: String?,
        destPath: String,
        config: CompressionConfig,
        listener: CompressionListener
    ): Result {
        // Compressor.compress runs on the Dispatchers.IO dispatcher; its Result resumes the
        // launching coroutine.
        return withContext(Dispatchers.IO) {
            Compressor.compress(
                context,
                uri,
                srcPath,
                destPath,
                config,
                object : ProgressListener {
                    // Progress and cancel are forwarded directly on whatever thread Compressor
                    // calls them, with no switch back to the main thread.
                    override fun onProgress(progress: Float) {
                        listener.onProgress(progress)
                    }

                    override fun onCancel() {
                        listener.onCancel()
                    }
                }
            )
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
