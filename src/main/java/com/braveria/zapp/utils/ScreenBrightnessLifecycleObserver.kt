/*
 * Lifecycle observer that raises an activity's screen brightness to maximum while it is resumed.
 * On pause it restores the brightness captured at construction. Because the activity is held
 * weakly, every call does nothing once the activity is gone.
 */
package com.braveria.zapp.utils

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference

class ScreenBrightnessLifecycleObserver(
    activity: WeakReference<Activity>,
) : LifecycleObserver {

    private val activityRef = activity

    /**
     * Stays at 0.5 if the activity is already gone at construction.
     */
    private var originalBrightness = BRIGHTNESS_DEFAULT

    init {
        activityRef.get()?.let {
            originalBrightness = it.window.attributes.screenBrightness
        }
    }

    private fun setScreenBrightness(screenBrightness: Float) {
        activityRef.get()?.also { activity ->
            activity.window.attributes = activity.window.attributes.apply {
                this.screenBrightness = screenBrightness
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun lightDown() {
        setScreenBrightness(originalBrightness)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun lightUp() {
        setScreenBrightness(BRIGHTNESS_MAX)
    }

    companion object {
        private const val BRIGHTNESS_DEFAULT = 0.5f
        private const val BRIGHTNESS_MAX = 1f
    }
}
