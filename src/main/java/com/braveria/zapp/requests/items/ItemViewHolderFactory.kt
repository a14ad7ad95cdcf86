/*
 * Turns RecyclerView view types into view holders for the requests screen. Type 1 builds the
 * metadata header holder, type 2 builds a request row, and any other type goes to the shared
 * createViewHolder. Only the request row and the shared path receive the click callback.
 */
package com.braveria.zapp.requests.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

internal object ItemViewHolderFactory {

    /**
     * attachToRoot is false because RecyclerView attaches item views itself; parent is used only
     * for layout params.
     */
    private fun inflateItemView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        @LayoutRes layout: Int
    ): View = inflater.inflate(layout, parent, false)

    /**
     * The result is cast to BaseItemViewHolder<T> with T chosen by the caller and not checked at
     * runtime. The view type must therefore match the item type the holder will be bound with, or
     * a mismatch shows up only when bind runs.
     */
    fun <T : ShowcaseItem> create(
        viewType: Int,
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        context: Context,
        onItemClickListener: (ShowcaseItem) -> Unit
    ): BaseItemViewHolder<T> = when (viewType) {

        1 -> {
            MetadataViewHolder(
                inflateItemView(
                    inflater = layoutInflater,
                    parent = parent,
                    layout = R.layout.requests_item_metadata
                ),
                context = context
            )
        }

        2 -> {
            RequestViewHolder(
                inflateItemView(
                    inflater = layoutInflater,
                    parent = parent,
                    layout = R.layout.requests_item_request
                ),
                context = context,
                onItemClickListener = onItemClickListener
            )
        }

        else -> createViewHolder(
            itemViewType = viewType,
            layoutInflater = layoutInflater,
            parent = parent,
            context = context,
            onItemClickListener = onItemClickListener
        )

    } as BaseItemViewHolder<T>
}
