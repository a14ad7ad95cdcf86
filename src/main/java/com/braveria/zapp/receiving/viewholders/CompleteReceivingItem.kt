/*
 * Singleton list entry for the complete-receiving button, mapped to view type 5 in
 * createReceivingViewHolder, whose content always compares equal.
 */
package com.braveria.zapp.receiving.viewholders

import com.braveria.zapp.showcase.ShowcaseItem

object CompleteReceivingItem : ShowcaseItem {

    override val id: String = "CompleteReceiving"

    override val itemViewType: Int = 5

    override fun isContentSame(itemZapp: ShowcaseItem): Boolean = true
}
