/*
 * Stand-in for the video compressor's core, video.compressor.Compressor (the vendored MediaCodec
 * transcoder), written for this build: nothing is transcoded. compress copies the source (srcPath, or
 * else the content of uri read through context) to destination as it is, reporting progress from 0
 * to 100 to the ProgressListener, and returns Result(true, null); a failure returns
 * Result(false, message). Calling setCompressing(false) during the copy stops it: onCancel is called,
 * the partial file is deleted and Result(false, ...) is returned. The configuration is accepted as
 * Any? so either CompressionConfig package fits; it is not used.
 */
package video.compressor

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object Compressor {

    @Volatile
    private var running = false

    fun setCompressing(compressing: Boolean) {
        running = compressing
    }

    fun compress(
        context: Context?,
        srcUri: Uri?,
        srcPath: String?,
        destination: String,
        @Suppress("UNUSED_PARAMETER") configuration: Any?,
        listener: ProgressListener,
    ): Result {
        try {
            val input: InputStream
            val total: Long
            if (srcPath != null) {
                val source = File(srcPath)
                total = source.length()
                input = FileInputStream(source)
            } else if (srcUri != null && context != null) {
                total = -1L
                input = context.contentResolver.openInputStream(srcUri)
                    ?: return Result(false, "Cannot open $srcUri")
            } else {
                return Result(false, "No source to compress")
            }
            return input.use { copy(it, File(destination), total, listener) }
        } catch (e: Exception) {
            return Result(false, e.message ?: e.toString())
        } finally {
            running = false
        }
    }

    private fun copy(input: InputStream, target: File, total: Long, listener: ProgressListener): Result {
        target.absoluteFile.parentFile?.mkdirs()
        listener.onProgress(0f)
        val output = target.outputStream()
        var cancelled = false
        try {
            val buffer = ByteArray(64 * 1024)
            var copied = 0L
            var lastReported = 0
            while (true) {
                if (!running) {
                    cancelled = true
                    break
                }
                val read = input.read(buffer)
                if (read < 0) break
                output.write(buffer, 0, read)
                copied += read
                if (total > 0) {
                    val percent = (copied * 100 / total).toInt().coerceAtMost(99)
                    if (percent > lastReported) {
                        lastReported = percent
                        listener.onProgress(percent.toFloat())
                    }
                }
            }
        } finally {
            output.close()
        }
        if (cancelled) {
            target.delete()
            listener.onCancel()
            return Result(false, "The compression has been cancelled")
        }
        listener.onProgress(100f)
        return Result(true, null)
    }
}
