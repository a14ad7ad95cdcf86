/*
 * Binds the metadata header row by turning the pending-requests HTML into styled text with
 * toSpanned.
 */
package com.braveria.zapp.requests.items

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.requests.di.data.MetaData
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

internal class MetadataViewHolder(
    itemView: View,
    context: Context
) : BaseItemViewHolder<MetaData>(itemView, context) {

    /**
     * The view is looked up once per holder and reused on every bind.
     */
    private val pendingRequestsView: TextView = itemView.findViewById(R.id.pendingRequestsTextView)

    override fun bind(data: MetaData) {
        pendingRequestsView.text = data.pendingRequestsTextHtml.toSpanned()
    }
}
