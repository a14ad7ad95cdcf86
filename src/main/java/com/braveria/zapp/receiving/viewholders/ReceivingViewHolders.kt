/*
 * Maps integer view types to receiving view holders, inflating a layout for each.
 * createReceivingItemViewHolder builds the summary and purchase-order cards.
 * createReceivingViewHolder builds the order metadata, SKU, start and complete rows. Both fall
 * back to the shared createViewHolder for any type they do not handle.
 */
package com.braveria.zapp.receiving.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

/**
 * Passing false inflates against parent only for its layout params and does not attach the view,
 * leaving attachment to the list that owns the holder.
 */
private fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int): View =
    layoutInflater.inflate(
        layout,
        parent,
        false
    )

fun <T : ShowcaseItem> createReceivingItemViewHolder(
    viewType: Int,
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    context: Context,
    onItemClickListener: (ShowcaseItem) -> Unit
): BaseItemViewHolder<T> {
    // The cast to BaseItemViewHolder<T> is unchecked, so callers must supply items of the model
    // each type binds; for example, type 1 must receive MetaData.
    return when (viewType) {
        1 -> ReceivingMetadataViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.receiving_item_metadata
            ),
            context
        ) as BaseItemViewHolder<T>
        // Type 2 yields the clickable PoViewHolder here, while the same type in
        // createReceivingViewHolder yields PoMetadataViewHolder, so the factory an adapter uses
        // decides which card appears.
        2 -> PoViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.receiving_item_po
            ),
            context,
            onItemClickListener
        ) as BaseItemViewHolder<T>
        else -> createViewHolder(
            viewType,
            layoutInflater, parent, context, onItemClickListener
        )
    }
}

fun <T : ShowcaseItem> createReceivingViewHolder(
    viewType: Int,
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    context: Context,
    onItemClickListener: (ShowcaseItem) -> Unit
): BaseItemViewHolder<T> {
    // Types 4 and 5 match the itemViewType of StartReceivingItem and CompleteReceivingItem, so
    // those singletons land here; type 1 is not handled and falls through to createViewHolder.
    return when (viewType) {
        2 -> PoMetadataViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.receiving_item_po_metadata
            ),
            context
        ) as BaseItemViewHolder<T>
        3 -> SkuViewHolder(
            inflate(layoutInflater, parent, R.layout.receiving_item_sku),
            context,
            onItemClickListener
        ) as BaseItemViewHolder<T>
        4 -> StartReceivingViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.receiving_item_start_receiving
            ),
            context,
            onItemClickListener
        ) as BaseItemViewHolder<T>
        5 -> CompleteReceivingViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.receiving_item_complete_receiving
            ),
            context,
            onItemClickListener
        ) as BaseItemViewHolder<T>
        else -> createViewHolder(
            viewType,
            layoutInflater, parent, context, onItemClickListener
        )
    }
}
