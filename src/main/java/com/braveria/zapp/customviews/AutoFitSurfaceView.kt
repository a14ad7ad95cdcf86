/*
 * SurfaceView that, once given an aspect ratio, enlarges one measured side so the view keeps that
 * ratio in whichever orientation its space has. setAspectRatio stores the ratio, fixes the surface
 * buffer size and requests layout, which leads to onMeasure.
 */
package com.braveria.zapp.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import kotlin.math.roundToInt

/**
 * A [SurfaceView] that can be adjusted to a specified aspect ratio.
 */
class AutoFitSurfaceView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {

    /**
     * Width divided by height; 0 means no ratio has been set, so onMeasure keeps the offered size.
     */
    private var ratio = 0f

    /**
     * Sets the aspect ratio of the view and fixes the surface to the given size.
     */
    fun setAspectRatio(width: Int, height: Int) {
        require(width > 0 && height > 0) { "Size cannot be negative" }
        ratio = width.toFloat() / height.toFloat()
        holder.setFixedSize(width, height)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (ratio == 0f)
            setMeasuredDimension(width, height)
        else {
            // The ratio is flipped for portrait space, and one side only ever grows, so the view
            // can exceed what it is offered. With a 4:3 ratio, 1000x600 gives height
            // 1000/1.333=750 (1000x750), and 600x1000 uses 0.75, so width becomes 750 (750x1000).
            val newRatio = if (width > height) ratio else 1 / ratio
            if (width < height * newRatio)
                width = (height * newRatio).roundToInt()
            else
                height = (width / newRatio).roundToInt()
            Log.d(TAG, "Measured dimensions set: $width x $height")
            setMeasuredDimension(width, height)
        }
    }

    companion object {
        private val TAG = AutoFitSurfaceView::class.java.simpleName
    }
}
