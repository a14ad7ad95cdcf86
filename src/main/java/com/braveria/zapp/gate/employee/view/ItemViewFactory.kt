/*
 * Picks the view holder for a showcase list: the employee entry layout for its own view type, or
 * the shared createViewHolder for every other type. The click listener is passed only to that
 * shared factory.
 */
package com.braveria.zapp.gate.employee.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.fullin.viewholder.FullInHolderRegistry
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

object ItemViewFactory {
// View type 1 is the employee entry row; all other types go to the showcase factory.
fun <T : ShowcaseItem> create(
        viewType: Int,
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        context: Context,
        onClickListener: (ShowcaseItem) -> Unit = {}
): BaseItemViewHolder<T> =
        when (viewType) {
            // The unchecked cast to BaseItemViewHolder<T> relies on callers using type 1 only for
            // EmployeeEntry items, as EmployeeEntry.itemViewType does; this row ignores
            // onClickListener.
            1 -> EmployeeEntryViewHolder(
                    FullInHolderRegistry.inflateItem(
                            layoutInflater,
                            parent,
                            R.layout.gate_item_employee_entry
                    ),
                    context
            ) as BaseItemViewHolder<T>

            else -> createViewHolder(viewType, layoutInflater, parent, context, onClickListener)
        }
}
