/*
 * Singleton showcase entry with a fixed id and view type 15; its content always compares as
 * unchanged.
 */
package com.braveria.zapp.fullin.viewholder

import com.braveria.zapp.showcase.ShowcaseItem

object AddExcessStockItem : ShowcaseItem {
    override val id: String
        get() = "AddExcessStockEntry"

    override val itemViewType: Int
        get() = 15


    override fun isContentSame(itemZapp: ShowcaseItem): Boolean = true
}
