package com.braveria.zapp.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.facebook.shimmer.ShimmerFrameLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * Loads a remote image into an ImageView off the main thread; once it is shown, the shimmer
 * placeholder stops and hides. A failed load leaves the placeholder in place.
 */
object ImageLoader {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    fun loadImage(context: Context, url: String, imageView: ImageView, placeholderContainer: ShimmerFrameLayout?) {
        executor.execute {
            val bitmap = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.body()?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) main.post {
                imageView.setImageBitmap(bitmap)
                placeholderContainer?.stopShimmer()
                placeholderContainer?.visibility = View.GONE
            }
        }
    }
}
