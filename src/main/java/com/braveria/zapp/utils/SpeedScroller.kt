package com.braveria.zapp.utils

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

internal class SpeedScroller(context: Context?) : LinearSmoothScroller(context) {

    // Milliseconds per pixel; a smaller value scrolls faster.
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // At 480 dpi: 5 / 480 ≈ 0.0104 ms per pixel, about 10 ms per 1000 pixels.
        return 5f / displayMetrics.densityDpi
    }
}
