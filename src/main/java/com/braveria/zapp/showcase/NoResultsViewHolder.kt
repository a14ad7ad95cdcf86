/*
 * Binds a NoResultsItem by writing its label into the labelTextView of the inflated
 * item_no_results layout.
 */
package com.braveria.zapp.showcase

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R

internal class NoResultsViewHolder(itemView: View, context: Context) : BaseItemViewHolder<NoResultsItem>(itemView, context) {

    override fun bind2(data: NoResultsItem) {
        itemView.findViewById<TextView>(R.id.labelTextView).text = data.label
    }
}
