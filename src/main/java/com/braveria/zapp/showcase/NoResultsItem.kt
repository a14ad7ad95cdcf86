/*
 * Text row whose label is also its id, so equal labels match.
 */
package com.braveria.zapp.showcase

data class NoResultsItem(val label: String) : ShowcaseItem {
    override val id = label
    override val itemViewType = 106
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
