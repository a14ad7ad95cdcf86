/*
 * Animation that moves a ProgressBar linearly from a start value to an end value over a given
 * duration.
 */
package com.braveria.zapp.utils

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressBarAnimation(
        private val progressBar: ProgressBar,
        private val startProgress: Float,
        private val endProgress: Float,
        duration: Long
) : Animation() {

    init {
        this.duration = duration
    }

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        super.applyTransformation(interpolatedTime, transformation)

        // For example, start 20, end 80 and time 0.5 give 50; toInt drops any fraction.
        val value: Float = startProgress + (endProgress - startProgress) * interpolatedTime
        progressBar.progress = value.toInt()
    }
}
