package com.braveria.zapp.fullin.viewholder

import com.braveria.zapp.showcase.ShowcaseItem

/**
 * Showcase entry that lets the user add a stock video.
 */
object AddStockVideoItem : ShowcaseItem {
    override val id: String
        get() = "AddStockVideo"

    /**
     * Must stay 12, the case FullInHolderRegistry maps to AddStockVideoHolder.
     */
    override val itemViewType: Int
        get() = 12

    override fun isContentSame(itemZapp: ShowcaseItem): Boolean = true
}
