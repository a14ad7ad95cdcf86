/*
 * Row holder that shows a plain-text section title, unlike the metadata row, which interprets
 * HTML.
 */
package com.braveria.zapp.dmmanager.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseViewHolder

class TitleViewHolder(private val view: View, context: Context) : BaseViewHolder(view, context) {
    private val titleView: TextView = view.findViewById(R.id.titleTextView)

    fun setTitle(title: String) {
        titleView.text = title
    }
}
