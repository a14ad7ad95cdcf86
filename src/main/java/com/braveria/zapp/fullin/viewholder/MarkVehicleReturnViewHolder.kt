/*
 * Binds the single mark-vehicle-return row by wiring its card button to the click callback
 * supplied at construction.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

class MarkVehicleReturnViewHolder(private val itemView: View, context: Context,
                                  private val onClickListener: (ShowcaseItem) -> Unit) : BaseItemViewHolder<MarkVehicleReturnItem>(itemView, context) {

    override fun bind(data: MarkVehicleReturnItem) {
        // The button is looked up again on each bind, and a click passes the singleton item back
        // to the callback.
        itemView.findViewById<CardView>(R.id.markVehicleReturnButton).setOnClickListener{onClickListener(data)}
    }
}
