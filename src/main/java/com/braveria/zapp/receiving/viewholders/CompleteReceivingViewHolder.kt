/*
 * Binds the complete-receiving button row; tapping the button passes the CompleteReceivingItem
 * singleton to the click callback that the factory supplies.
 */
package com.braveria.zapp.receiving.viewholders

import android.content.Context
import android.view.View
import com.braveria.zapp.binding.CompletePoBinding
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

class CompleteReceivingViewHolder(
    private val itemView: View,
    context: Context,
    private val onItemClickListener: ((ShowcaseItem) -> Unit)
) : BaseItemViewHolder<CompleteReceivingItem>(itemView, context) {

    private val binding: CompletePoBinding = CompletePoBinding.bind(itemView)

    override fun bind(data: CompleteReceivingItem) {

        // The listener is set again on every bind, so a recycled holder always reports the item it
        // currently shows.
        binding.completePoButton.setOnClickListener {
            onItemClickListener(data)
        }
    }

}
