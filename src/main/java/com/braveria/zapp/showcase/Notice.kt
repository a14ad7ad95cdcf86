/*
 * Icon-and-text row; textHtml is also the id, so equal texts match.
 */
package com.braveria.zapp.showcase

data class Notice(val iconRes: Int, val textHtml: String) : ShowcaseItem {
    override val id = textHtml
    override val itemViewType = 109
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
