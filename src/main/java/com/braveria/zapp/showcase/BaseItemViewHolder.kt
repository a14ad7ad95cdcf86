/*
 * Base row holder that keeps a Context for subclasses; the adapter calls bind2, which forwards to
 * bind unless a subclass overrides it.
 */
package com.braveria.zapp.showcase

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemViewHolder<T>(itemView: View, protected val context: Context) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Bind the data to the ViewHolder
     */
    open fun bind(data: T) {}

    open fun bind2(data: T) = bind(data)

}
