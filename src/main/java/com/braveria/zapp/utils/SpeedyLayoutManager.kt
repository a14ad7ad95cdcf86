/*
 * Non-reversed linear layout manager whose smooth scrolls use SpeedScroller, which spends 5 /
 * densityDpi ms per pixel. At 480 dpi that comes to about 0.0104 ms per pixel.
 */
package com.braveria.zapp.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpeedyLayoutManager(
    context: Context?,
    orientation: Int
) : LinearLayoutManager(context, orientation, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = SpeedScroller(recyclerView.context)
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }
}
