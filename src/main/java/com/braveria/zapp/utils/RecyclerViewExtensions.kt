/*
 * Adds a scroll listener that fades a go-to-top view in once the list passes a threshold offset,
 * and fades it out otherwise.
 */
package com.braveria.zapp.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addScrollToTopButton(goToTopButton: View) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            // This check runs on every scroll event, so each event starts a new 300 ms fade.
            if (rv.computeVerticalScrollOffset() >= KeyboardUtils.getScrollThreshold(rv.context)) {
                fadeIn(goToTopButton, 300)
            } else {
                fadeOut(goToTopButton, 300)
            }
        }
    })
}
