/*
 * Turns a view type number into a view holder wrapped around a newly inflated row layout. The
 * info-click callback reaches the fact row and the showcase fallback, but not the title row.
 */
package com.braveria.zapp.metrics.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

/**
 * Passing the parent with attachToRoot false gives the row the parent's layout params, while
 * attaching the row to the parent is left to the caller.
 */
private fun inflateLayout(inflater: LayoutInflater, group: ViewGroup, layout: Int): View {
    val inflatedView = inflater.inflate(layout, group, false)
    return inflatedView
}

/**
 * Custom view holder factory; view types other than the metrics fact (1)
 * and title (2) fall back to the showcase factory.
 */
object ViewHolderFactory {
/**
 * The casts are unchecked, so the caller must pair each viewType with a T that matches the holder
 * built for it.
 */
@Suppress("UNCHECKED_CAST")
fun <T : ShowcaseItem> create(
    viewType: Int,
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    context: Context,
    onInfoClick: (ShowcaseItem) -> Unit
): BaseItemViewHolder<T> =
    when (viewType) {
        1 ->
            FactViewHolder(
                inflateLayout(layoutInflater, parent, R.layout.metrics_item_fact),
                context,
                onInfoClick
            ) as BaseItemViewHolder<T>

        2 ->
            TitleViewHolder(
                inflateLayout(layoutInflater, parent, R.layout.metrics_item_title),
                context
            ) as BaseItemViewHolder<T>

        else ->
            createViewHolder(viewType, layoutInflater, parent, context, onInfoClick)
    }
}
