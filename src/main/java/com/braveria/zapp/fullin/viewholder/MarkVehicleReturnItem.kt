/*
 * Singleton list entry with the fixed view type 10 and a constant id, whose content always
 * compares as unchanged.
 */
package com.braveria.zapp.fullin.viewholder

import com.braveria.zapp.showcase.ShowcaseItem

object MarkVehicleReturnItem : ShowcaseItem {
    override val itemViewType: Int
        get() = 10

    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return true
    }

    override val id: String
        get() = "MarkVehicleReturn"

}
