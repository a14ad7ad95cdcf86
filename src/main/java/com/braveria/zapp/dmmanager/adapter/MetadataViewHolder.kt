/*
 * Row showing metadata text, interpreted as HTML markup instead of shown as plain characters.
 */
package com.braveria.zapp.dmmanager.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseViewHolder

class MetadataViewHolder(private val view: View, context: Context) : BaseViewHolder(view, context) {
    private val metadataView: TextView = view.findViewById(R.id.metadataTextView)

    fun setMetadata(text: String) {
        // Tags such as <b> become styled spans, not literal text.
        metadataView.text = Html.fromHtml(text)
    }
}
