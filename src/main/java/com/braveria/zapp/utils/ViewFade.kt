/*
 * Fade helpers that animate a view's alpha and toggle its visibility. Each one comes in a
 * top-level form and a View extension form.
 */
package com.braveria.zapp.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

@Synchronized
fun fadeOut(view: View, duration: Int) {
    // GONE is set only when the fade ends, so the view keeps its space while it fades.
    view.animate().alpha(0.0f).setDuration(duration.toLong()).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    })
}

@Synchronized
fun fadeIn(view: View, duration: Int) {
    view.visibility = View.VISIBLE
    view.animate().alpha(1.0f).setDuration(duration.toLong()).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.VISIBLE
        }
    })
}

/**
 * JvmName is needed because the extension and the top-level function would otherwise share one JVM
 * signature.
 */
@JvmName("fadeOutView")
fun View.fadeOut(duration: Int) = fadeOut(this, duration)

@JvmName("fadeInView")
fun View.fadeIn(duration: Int) = fadeIn(this, duration)
