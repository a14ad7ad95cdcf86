/*
 * Maps integer view-type values to sorter-specific view holders for three list screens and passes
 * every other value to the shared createViewHolder. The same value can mean different holders in
 * different functions: 7 gives VehicleDetailViewHolder for selected items but
 * VehicleSummaryViewHolder for load reports, and 8 gives DeliverySummaryViewHolder or
 * CartonCountViewHolder. SkuViewHolder comes from value 9 in both the selected and delivery
 * factories. Each branch inflates its own layout with inflateLayout.
 */
package com.braveria.zapp.sorter.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

private fun inflateLayout(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    layout: Int
): View {
    // Passing parent with attachToRoot false lets the parent supply layout parameters while
    // leaving the actual attaching to the caller.
    val view = layoutInflater.inflate(layout, parent, false)
    return view
}


// View types not handled here fall back to the shared showcase holders.
fun <T : ShowcaseItem> createSelectedViewHolder(
    layout: Int,
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    context: Context,
    onClickListener: (ShowcaseItem) -> Unit
): BaseItemViewHolder<T> {
    // The cast to BaseItemViewHolder<T> is not checked for T at runtime, so the caller must pair
    // each view-type value with items of the matching type.
    return when (layout) {
        7 -> VehicleDetailViewHolder(
                inflateLayout(layoutInflater, parent, R.layout.sorter_item_selected_load_report_metadata),
                context,
                onClickListener
            )
        8 -> DeliverySummaryViewHolder(
                inflateLayout(layoutInflater, parent, R.layout.sorter_item_delivery),
                context,
                onClickListener
            )
        9 -> SkuViewHolder(
            inflateLayout(layoutInflater, parent, R.layout.sorter_item_sku),
            context,
            onClickListener
        )
        else -> createViewHolder<T>(layout, layoutInflater, parent, context, onClickListener)
    } as BaseItemViewHolder<T>
}

fun <T : ShowcaseItem> createLoadReportViewHolder(
    layout: Int,
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    context: Context,
    onClickListener: (ShowcaseItem) -> Unit
): BaseItemViewHolder<T> {
    return when (layout) {
        // Unlike the other branches, this holder gets no click listener.
        6 -> LoadReportViewHolder(
                inflateLayout(layoutInflater, parent, R.layout.sorter_item_plan_metadata),
                context
            )
        7 -> VehicleSummaryViewHolder(
            inflateLayout(layoutInflater, parent, R.layout.sorter_item_load_report),
            context,
            onClickListener
        )
        else -> createViewHolder<T>(layout, layoutInflater, parent, context, onClickListener)
    } as BaseItemViewHolder<T>
}


fun <T : ShowcaseItem> createDeliveryViewHolder(
    layout: Int,
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    context: Context,
    onClickListener: (ShowcaseItem) -> Unit
): BaseItemViewHolder<T> {
    return when (layout) {
        8 -> CartonCountViewHolder(
                inflateLayout(layoutInflater, parent, R.layout.sorter_item_selected_delivery_metadata),
                context,
                onClickListener
            )
        // Same holder and layout as value 9 in createSelectedViewHolder, so SKU rows look alike in
        // both lists.
        9 -> SkuViewHolder(
            inflateLayout(layoutInflater, parent, R.layout.sorter_item_sku),
            context,
            onClickListener
        )
        else -> createViewHolder<T>(layout, layoutInflater, parent, context, onClickListener)
    } as BaseItemViewHolder<T>
}
