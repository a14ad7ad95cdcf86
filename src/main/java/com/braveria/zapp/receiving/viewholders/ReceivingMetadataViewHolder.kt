/*
 * Shows the receiving summary card using a MetaData model: the date and the scheduled, late and
 * complete receiving texts, each converted with toSpanned. It takes no click callback, so the
 * listener given to the factory is not used for this row.
 */
package com.braveria.zapp.receiving.viewholders

import android.content.Context
import android.view.View
import com.braveria.zapp.binding.ReceivingSummaryCardBinding
import com.braveria.zapp.receiving.data.models.MetaData
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

class ReceivingMetadataViewHolder(
    private val itemView: View,
    context: Context
) : BaseItemViewHolder<MetaData>(itemView, context) {

    private val binding: ReceivingSummaryCardBinding = ReceivingSummaryCardBinding.bind(itemView)

    override fun bind(data: MetaData) {
        // All four fields are overwritten on each bind, so no text from an earlier bind survives
        // recycling.
        binding.dateTextView.text = data.dateTextHtml.toSpanned()
        binding.scheduledReceivingsTextView.text = data.scheduledReceivingsTextHtml.toSpanned()
        binding.lateReceivingsTextView.text = data.lateReceivingsTextHtml.toSpanned()
        binding.completeReceivingsTextView.text = data.completeReceivingsTextHtml.toSpanned()
    }

}
