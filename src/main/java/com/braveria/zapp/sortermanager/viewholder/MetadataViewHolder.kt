/*
 * Shows a SorterManager's HTML title as styled text in a metadata row.
 */
package com.braveria.zapp.sortermanager.viewholder

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.network.sorter.model.SorterManager
import com.braveria.zapp.showcase.BaseItemViewHolder

class MetadataViewHolder(itemView: View, context: Context) : BaseItemViewHolder<SorterManager>(itemView, context) {

    private val rootView = itemView

    override fun bind(data: SorterManager) {
        // The TextView is looked up on every bind rather than kept in a field.
        rootView.findViewById<TextView>(R.id.metadataTextView).text = Html.fromHtml(data.titleTextHtml)
    }
}
