/*
 * Maps RecyclerView view types to auditor row holders for two lists. createDeliveryHolder handles
 * types 2 and 3, and createLoadReportHolder handles 1 and 2. Any other type falls through to the
 * shared createViewHolder. Each branch inflates its own layout and casts the concrete holder to
 * the caller's generic type, so the adapter must bind items that match the holder created for that
 * type.
 */
package com.braveria.zapp.auditor.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

object AuditorItemFactory {

    /**
     * Passing attachToRoot as false lets RecyclerView attach the row itself, while the parent
     * still supplies the layout params.
     */
    @JvmStatic
    private fun inflateLayout(
            inflater: LayoutInflater,
            group: ViewGroup,
            layout: Int
    ): View = inflater.inflate(layout, group, false)

    @JvmStatic
    fun <T : ShowcaseItem> createDeliveryHolder(
            viewType: Int,
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            context: Context,
            onItemClickListener: (item: ShowcaseItem) -> Unit
    ): BaseItemViewHolder<T> {
        return when (viewType) {
            // Unchecked cast. The adapter must only bind LoadReport items to type 2, or bind
            // fails with ClassCastException.
            2 -> LoadReportMetaViewHolder(
                    inflateLayout(layoutInflater, parent, R.layout.auditor_item_load_report_meta),
                    context,
                    onItemClickListener
            ) as BaseItemViewHolder<T>
            // Type 3 is a delivery row, with the same unchecked cast, so only Delivery items may
            // use this type.
            3 -> DeliveryViewHolder(
                    inflateLayout(layoutInflater, parent, R.layout.auditor_item_delivery),
                    context,
                    onItemClickListener
            ) as BaseItemViewHolder<T>
            else -> createViewHolder(viewType, layoutInflater, parent, context, onItemClickListener)
        }
    }

    @JvmStatic
    fun <T : ShowcaseItem> createLoadReportHolder(
            viewType: Int,
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            context: Context,
            onItemClickListener: (item: ShowcaseItem) -> Unit
    ): BaseItemViewHolder<T> {
        return when (viewType) {
            // The plan header holder takes no click listener, so taps on that row do nothing.
            1 -> PlanMetaViewHolder(
                    inflateLayout(layoutInflater, parent, R.layout.auditor_item_plan_meta),
                    context
            ) as BaseItemViewHolder<T>
            // Here type 2 is the plain load report row, whereas in createDeliveryHolder type 2 is
            // the load report meta card.
            2 -> LoadReportViewHolder(
                    inflateLayout(layoutInflater, parent, R.layout.auditor_item_load_report),
                    context,
                    onItemClickListener
            ) as BaseItemViewHolder<T>
            else -> createViewHolder(viewType, layoutInflater, parent, context, onItemClickListener)
        }
    }
}
