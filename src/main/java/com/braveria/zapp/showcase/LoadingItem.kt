/*
 * Singleton footer row the adapter appends for the LOADING state.
 */
package com.braveria.zapp.showcase

object LoadingItem : ShowcaseItem {
    override val id = "loading"
    override val itemViewType = 103
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
