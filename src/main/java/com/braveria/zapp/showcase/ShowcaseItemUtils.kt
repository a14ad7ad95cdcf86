/*
 * Builds the right holder for a row's view type and defines how rows are matched when lists are
 * diffed. createViewHolder inflates the layout for each known type without attaching it and casts
 * the result to the requested generic type, while isSameItem pairs rows of the same class and id.
 * An adapter's view-holder factory can delegate to createViewHolder, and the diff callback uses
 * isSameItem.
 */
package com.braveria.zapp.showcase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.braveria.zapp.R
import com.braveria.zapp.sortermanager.viewholder.ContactViewHolder
import com.braveria.zapp.sortermanager.viewholder.MetadataViewHolder

@SuppressWarnings("ComplexMethod")
fun <T : ShowcaseItem> createViewHolder(
    itemViewType: Int,
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    context: Context,
    onItemClickListener: ((ShowcaseItem) -> Unit)
): BaseItemViewHolder<T> {
    // Most branches read the type code from a throwaway instance, so changing an item's
    // itemViewType also changes what is matched here; two types sharing a code would make the
    // later branch unreachable.
    val viewHolder = when (itemViewType) {
        EndOfResultsItem.itemViewType -> FooterViewHolder(
            inflate(layoutInflater, parent, R.layout.item_end_of_page),
            context
        )
        LoadedItem.itemViewType -> FooterViewHolder(
            inflate(layoutInflater, parent, R.layout.item_footer_vertical),
            context
        )
        LoadingItem.itemViewType -> FooterViewHolder(
            inflate(layoutInflater, parent, R.layout.item_footer_progress),
            context
        )
        // An empty title is enough because the constructor arguments do not affect itemViewType.
        TitleItem(title = "").itemViewType -> TitleViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.item_title
            ), context
        )
        TitleWithIconItem(title = "", iconResId = -1).itemViewType -> TitleWithIconViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.item_title_with_icon
            ), context
        )

        NoResultsItem(label = "").itemViewType -> NoResultsViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.item_no_results
            ), context
        )
        // Literal 107 here and 108 below are compared directly, so any item that reports either
        // code gets these holders.
        107 -> MetadataViewHolder(
            inflate(
                layoutInflater,
                parent,
                R.layout.sorter_manager_item_meta
            ), context
        )
        // Only this holder receives the click listener; every other branch ignores it.
        108 -> ContactViewHolder(
            inflate(layoutInflater, parent, R.layout.sorter_manager_item_sorter), context, onItemClickListener
        )
        Notice(iconRes = 0, textHtml = "").itemViewType -> NoticeViewHolder(
            inflate(layoutInflater, parent, R.layout.item_notice), context
        )
        else -> throw IllegalStateException(
            "Unknown itemViewType: $itemViewType found"
        )
    }
    // Unchecked cast: each holder binds one concrete item type, so the caller must only bind items
    // whose view type produced this holder.
    return viewHolder as BaseItemViewHolder<T>
}

/**
 * attachToRoot is false because RecyclerView attaches the row view itself; parent only supplies
 * layout params.
 */
private fun inflate(inflater: LayoutInflater, parent: ViewGroup, @LayoutRes layoutId: Int): View =
    inflater.inflate(layoutId, parent, false)

/**
 * Rows match only when they are the same runtime class and have equal ids, so a TitleItem and a
 * NoResultsItem with the same text are different rows.
 */
internal fun ShowcaseItem.isSameItem(item: ShowcaseItem) =
    this::class.java == item::class.java && this.id == item.id
