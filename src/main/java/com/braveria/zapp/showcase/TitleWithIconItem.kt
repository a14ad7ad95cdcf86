/*
 * Title row with an icon resource; the title alone is the id, so the icon does not affect
 * matching.
 */
package com.braveria.zapp.showcase

data class TitleWithIconItem(val title: String, val iconResId: Int) : ShowcaseItem {
    override val id = title
    override val itemViewType = 105
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
