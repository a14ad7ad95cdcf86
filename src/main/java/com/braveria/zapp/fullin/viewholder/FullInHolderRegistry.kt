/*
 * Maps integer view types to full-in holders for three lists: a general one, a load-report one and
 * a delivery one. Each create method inflates a layout through inflateItem, wraps it in a holder
 * and casts it to the generic type the caller asks for; any type a method does not handle falls
 * back to the shared showcase createViewHolder. The same number can mean different holders in
 * different methods, so each list must be paired with its own method and use view types from its
 * own items.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

object FullInHolderRegistry {
    /**
     * attachToRoot is false: parent only supplies layout params, and the returned view is the
     * unattached item root, leaving attachment to the caller.
     */
    fun inflateItem(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int): View =
        layoutInflater.inflate(
            layout,
            parent, false
        )

    /**
     * General list: 12 and 15 match the itemViewType of AddStockVideoItem and AddExcessStockItem,
     * so those singletons are bound by AddStockVideoHolder and MarkExcessStockHolder.
     */
    fun <T : ShowcaseItem> createHolder(
        viewType: Int,
        layoutInflater: LayoutInflater, parent: ViewGroup, context: Context,
        onClickListener: (ShowcaseItem) -> Unit
    ): BaseItemViewHolder<T> {
        return when (viewType) {
            // Here 7 is a vehicle summary built without a click listener, while
            // createLoadReportHolder maps 7 to VehicleFullInViewHolder; a 7 sent to the wrong
            // method yields the other holder.
            7 ->
                VehicleSummaryViewHolder(
                    inflateItem(
                        layoutInflater,
                        parent,
                        R.layout.full_in_item_selected_load_report_meta
                    ), context
                ) as BaseItemViewHolder<T>
            // Here 8 is a clickable DeliveryHolder, while createDeliveryHolder maps 8 to
            // OutletViewHolder.
            8 ->
                DeliveryHolder(
                    inflateItem(layoutInflater, parent, R.layout.full_in_item_delivery),
                    context, onClickListener
                ) as BaseItemViewHolder<T>
            10 ->
                MarkVehicleReturnViewHolder(
                    inflateItem(
                        layoutInflater,
                        parent,
                        R.layout.full_in_item_mark_vehicle_returned
                    ),
                    context, onClickListener
                ) as BaseItemViewHolder<T>
            11 ->
                UndoVehicleReturnViewHolder(
                    inflateItem(
                        layoutInflater,
                        parent,
                        R.layout.full_in_item_undo_vehicle_return
                    ),
                    context, onClickListener
                ) as BaseItemViewHolder<T>
            12 ->
                AddStockVideoHolder(
                    inflateItem(
                        layoutInflater, parent,
                        R.layout.full_in_item_add_stock_video
                    ), context, onClickListener
                ) as BaseItemViewHolder<T>
            13 ->
                VideosSectionViewHolder(
                    inflateItem(layoutInflater, parent, R.layout.full_in_item_video_list),
                    context, onClickListener
                ) as BaseItemViewHolder<T>
            // MarkExcessStockHolder is typed for AddExcessStockItem, whose itemViewType is also
            // 15.
            15 ->
                MarkExcessStockHolder(
                    inflateItem(
                        layoutInflater,
                        parent,
                        R.layout.full_in_item_mark_excess_stock
                    ), context, onClickListener
                ) as BaseItemViewHolder<T>
            16 ->
                ExcessStockHolder(
                    inflateItem(
                        layoutInflater,
                        parent, R.layout.full_in_item_excess_stock
                    ), context, onClickListener
                ) as BaseItemViewHolder<T>
            else ->
                createViewHolder<T>(viewType, layoutInflater, parent, context, onClickListener)
        }
    }

    /**
     * Load-report list: only 6 and 7 are handled here, and neither number means the same holder as
     * in createHolder.
     */
    fun <T : ShowcaseItem> createLoadReportHolder(
        viewType: Int,
        layoutInflater: LayoutInflater, parent: ViewGroup, context: Context,
        onClickListener: (ShowcaseItem) -> Unit
    ): BaseItemViewHolder<T> {
        return when (viewType) {
            // The plan metadata holder is built without the click listener.
            6 ->
                LoadReportsViewHolder(
                    inflateItem(layoutInflater, parent, R.layout.full_in_item_plan_metadata),
                    context
                ) as BaseItemViewHolder<T>
            7 ->
                VehicleFullInViewHolder(
                    inflateItem(layoutInflater, parent, R.layout.full_in_item_load_report),
                    context,
                    onClickListener
                ) as BaseItemViewHolder<T>
            else ->
                createViewHolder<T>(viewType, layoutInflater, parent, context, onClickListener)
        }
    }

    /**
     * Delivery list: 12 and 13 reuse the same holders and layouts as createHolder, so those rows
     * look alike in both lists.
     */
    fun <T : ShowcaseItem> createDeliveryHolder(
        viewType: Int,
        layoutInflater: LayoutInflater, parent: ViewGroup, context: Context,
        onClickListener: (ShowcaseItem) -> Unit
    ): BaseItemViewHolder<T> {
        return when (viewType) {
            // The selected-delivery header is built without the click listener.
            8 ->
                OutletViewHolder(
                    inflateItem(
                        layoutInflater,
                        parent,
                        R.layout.full_in_item_selected_delivery_meta
                    ),
                    context
                ) as BaseItemViewHolder<T>
            // Each SKU row gets the listener.
            9 ->
                SkuItemViewHolder(
                    inflateItem(layoutInflater, parent, R.layout.full_in_item_sku),
                    context,
                    onClickListener
                ) as BaseItemViewHolder<T>
            12 ->
                AddStockVideoHolder(
                    inflateItem(
                        layoutInflater, parent,
                        R.layout.full_in_item_add_stock_video
                    ), context, onClickListener
                ) as BaseItemViewHolder<T>
            13 ->
                VideosSectionViewHolder(
                    inflateItem(layoutInflater, parent, R.layout.full_in_item_video_list),
                    context, onClickListener
                ) as BaseItemViewHolder<T>
            else ->
                createViewHolder<T>(viewType, layoutInflater, parent, context, onClickListener)
        }
    }
}
