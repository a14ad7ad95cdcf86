package com.braveria.zapp.utils

import android.os.Handler
import android.os.Looper

class Throttler(private val intervalMillis: Long = 300L) {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The first call runs at once; further calls within intervalMillis are dropped, not queued.
     */
    fun throttle(runnable: Runnable) {

        // A pending marker message means the interval has not elapsed yet.
        if (handler.hasMessages(8675309)) return

        runnable.run()

        handler.sendMessageDelayed(handler.obtainMessage(8675309), intervalMillis)
    }
}
