/*
 * Turns a content Uri into a file path. It first reads the MediaStore DATA column. If that yields
 * no path, it copies the content into a new file in the app's data directory and returns that
 * file's path.
 */
package video.compressor

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

internal object UriPathResolver {
    fun resolvePath(context: Context, videoUri: Uri): String {
        val contentResolver: ContentResolver = context.contentResolver
        val filePathColumn = arrayOf(MediaStore.Video.Media.DATA)
        var picturePath: String?

        var cursor: Cursor? = null
        try {
            // A null cursor gives an empty string, which is returned as is. An exception or a null
            // column value leaves null, which leads to the copy.
            picturePath = try {
                cursor = contentResolver.query(videoUri, filePathColumn, null, null, null)
                if (cursor != null) {
                    val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    cursor.moveToFirst()
                    cursor.getString(column_index)
                } else ""
            } catch (e: Exception) {
                null
            }

            if (picturePath != null) {
                return picturePath
            } else {
                // The path could not be read, so copy the content into the app's data directory.
                val file = File(
                    context.applicationInfo.dataDir + File.separator + System.currentTimeMillis()
                )
                contentResolver.openInputStream(videoUri)?.use { inputStream ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(4 * 1024)
                        var read: Int

                        // Copies 4 KiB chunks until read returns -1 at end of stream. The file is
                        // named by the current time in milliseconds.
                        while (inputStream.read(buffer).also { read = it } > 0) {
                            output.write(buffer, 0, read)
                        }
                    }
                }

                picturePath = file.absolutePath
            }
        } finally {
            // Runs even after the early return, so an opened cursor is closed on every path.
            cursor?.close()
        }

        return picturePath!!
    }
}
