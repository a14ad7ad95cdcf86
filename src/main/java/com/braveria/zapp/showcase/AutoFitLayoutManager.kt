/*
 * Vertical grid with 60 spans in which each item takes a third of the span count, giving three
 * items per row; exceptions in the layout pass are printed and reported to Crashlytics instead of
 * thrown.
 */
package com.braveria.zapp.showcase

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AutoFitLayoutManager(context: Context) : GridLayoutManager(context, 60, VERTICAL, false) {

    init {
        spanSizeLookup = createSpanSizeLookup()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun createSpanSizeLookup() =
        object : GridLayoutManager.SpanSizeLookup() {
            // With the 60 spans set above, every position gets 60 / 3 = 20 spans.
            override fun getSpanSize(position: Int) =
                this@AutoFitLayoutManager.spanCount / 3
        }
}
