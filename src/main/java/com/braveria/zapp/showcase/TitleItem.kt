/*
 * Title row whose title text is also its id.
 */
package com.braveria.zapp.showcase

data class TitleItem(val title: String) : ShowcaseItem {
    override val id = title
    override val itemViewType = 104
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
