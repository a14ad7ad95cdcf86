/*
 * Binds one EmployeeEntry to a list row by converting its HTML name and time label to spanned
 * text, and marks the most recent entry with larger text and a different background.
 */
package com.braveria.zapp.gate.employee.view

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.braveria.zapp.R
import com.braveria.zapp.gate.employee.data.EmployeeEntry
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

class EmployeeEntryViewHolder(
        itemView: View,
        context: Context
) : BaseItemViewHolder<EmployeeEntry>(itemView, context) {

    private val rootView: View = itemView
    private val mainView: ViewGroup = itemView.findViewById(R.id.mainView)
    private val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    private val timeLabelTextView: TextView = itemView.findViewById(R.id.timeLabelTextView)

    /**
     * Text sizes and background are set in both branches because holders are recycled, so a reused
     * row would otherwise keep the highlight from an earlier item.
     */
    override fun bind2(data: EmployeeEntry) {
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (data.mostRecent) 20F else 18F)
        timeLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (data.mostRecent) 18F else 16F)
        // For example, mostRecent true gives a 20sp name, an 18sp time and yellowVivid10; false
        // gives 18sp, 16sp and white.
        mainView.setBackgroundColor(ContextCompat.getColor(context, if (data.mostRecent) R.color.yellowVivid10 else R.color.white))
        nameTextView.text = data.fullNameHtml.toSpanned()
        timeLabelTextView.text = data.timestampLabelHtml.toSpanned()
    }
}
