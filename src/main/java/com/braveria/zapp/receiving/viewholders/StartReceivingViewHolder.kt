/*
 * Binds the start-receiving button row; tapping the button passes the StartReceivingItem singleton
 * to the click callback supplied by the factory.
 */
package com.braveria.zapp.receiving.viewholders

import android.content.Context
import android.view.View
import com.braveria.zapp.binding.ReceivingButtonBinding
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

class StartReceivingViewHolder(
    private val itemView: View,
    context: Context,
    private val onItemClickListener: ((ShowcaseItem) -> Unit)
) : BaseItemViewHolder<StartReceivingItem>(itemView, context) {

    private val binding = ReceivingButtonBinding.bind(itemView)

    override fun bind(data: StartReceivingItem) {
        // Only the button is clickable, not the whole row, and its listener is set again on each
        // bind.
        binding.startReceivingButton.setOnClickListener { onItemClickListener(data) }
    }

}
