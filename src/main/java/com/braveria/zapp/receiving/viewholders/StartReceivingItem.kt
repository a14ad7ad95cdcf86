/*
 * Singleton list entry for the start-receiving button, mapped to view type 4 in
 * createReceivingViewHolder, whose content always compares equal.
 */
package com.braveria.zapp.receiving.viewholders

import com.braveria.zapp.showcase.ShowcaseItem

object StartReceivingItem : ShowcaseItem {

    override val id: String = "StartReceiving"

    override val itemViewType: Int = 4

    override fun isContentSame(itemZapp: ShowcaseItem): Boolean = true
}
