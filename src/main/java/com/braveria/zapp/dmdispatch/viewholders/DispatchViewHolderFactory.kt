/*
 * Builds dispatch list view holders by view type. It inflates the layout that matches the type,
 * passes on the click callbacks, and casts the result to the caller's item type. Any view type it
 * does not handle goes to the shared showcase factory, so this factory only adds the
 * dispatch-specific rows.
 */
package com.braveria.zapp.dmdispatch.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

object DispatchViewHolderFactory {

    /**
     * The view is inflated without being attached (attachToRoot false), because the RecyclerView
     * attaches each holder's view itself.
     */
    private fun inflate(inflater: LayoutInflater, parent: ViewGroup, layoutId: Int): View {
        return inflater.inflate(layoutId, parent, false)
    }

    /**
     * T is chosen by the caller, so the casts below are unchecked. A mismatch between viewType and
     * the bound item type would only fail later, when bind runs.
     */
    fun <T : ShowcaseItem> createViewHolder(
        viewType: Int,
        inflater: LayoutInflater,
        parent: ViewGroup,
        context: Context,
        onItemClick: (item: ShowcaseItem) -> Unit,
        onEditVehicleNumberClick: (item: ShowcaseItem) -> Unit
    ): BaseItemViewHolder<T> {

        // 1: metadata header, 2: load report; other types go to the shared showcase factory
        return when (viewType) {

            1 -> MetadataViewHolder(
                inflate(inflater, parent, R.layout.dispatch_item_metadata),
                context
            ) as BaseItemViewHolder<T>

            2 -> LoadReportViewHolder(
                inflate(inflater, parent, R.layout.dispatch_item_load_report),
                context, onItemClick, onEditVehicleNumberClick
            ) as BaseItemViewHolder<T>

            else -> createViewHolder(
                viewType, inflater, parent, context, onItemClick
            )
        }
    }

}
