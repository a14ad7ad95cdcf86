/*
 * Singleton footer row the adapter appends for the LOADED state.
 */
package com.braveria.zapp.showcase

object LoadedItem : ShowcaseItem {
    override val id = "loaded"
    override val itemViewType = 102
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
