/*
 * Holder for the undo-vehicle-return row. Binding only attaches a click listener that hands the
 * singleton item to the callback.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

class UndoVehicleReturnViewHolder(
    itemView: View,
    context: Context,
    private val onClickListener: (ShowcaseItem) -> Unit) : BaseItemViewHolder<UndoVehicleReturnItem>(itemView, context) {

    private val root: View = itemView

    override fun bind2(data: UndoVehicleReturnItem) {
        root.setOnClickListener { onClickListener(data) }
    }

}
