/*
 * Lets the deposit page show its bank-account row alongside the showcase's own rows.
 * createViewHolder handles one view type itself and hands every other type, together with the
 * click listener, to the showcase's createViewHolder.
 */
package com.braveria.zapp.deliveryman.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

/**
 * The deposit page's holders: a bank account (BankAccount.itemViewType 1) gets its row, every
 * other type the showcase holder.
 */
object ShowcaseViewHolders {

    @Suppress("UNCHECKED_CAST")
    fun createViewHolder(
        itemViewType: Int,
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        context: Context,
        onItemClickListener: (ShowcaseItem) -> Unit
    ): BaseItemViewHolder<ShowcaseItem> = when (itemViewType) {
        // The bank-account holder gets no click listener, so onItemClickListener is not wired to
        // these rows here.
        1 -> BankAccountViewHolder(
            layoutInflater.inflate(R.layout.delivery_man_item_bank_account, parent, false), context
        ) as BaseItemViewHolder<ShowcaseItem>
        else -> com.braveria.zapp.showcase.createViewHolder(itemViewType, layoutInflater, parent, context, onItemClickListener)
    }
}
