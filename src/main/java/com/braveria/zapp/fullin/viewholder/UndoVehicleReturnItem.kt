/*
 * Single list entry for the undo-vehicle-return row, with a fixed id, view type 11, and content
 * that never counts as changed.
 */
package com.braveria.zapp.fullin.viewholder

import com.braveria.zapp.showcase.ShowcaseItem

object UndoVehicleReturnItem : ShowcaseItem {
    override val id: String = "UndoVehicleReturn"
    override val itemViewType: Int = 11
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean = true
}
