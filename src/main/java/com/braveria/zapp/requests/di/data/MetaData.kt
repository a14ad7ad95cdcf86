/*
 * Header item for the showcase list, with view type 1 and keyed by its HTML; its content always
 * counts as unchanged.
 */
package com.braveria.zapp.requests.di.data

import com.braveria.zapp.showcase.ShowcaseItem

data class MetaData(
    val pendingRequestsTextHtml: String
) : ShowcaseItem {
    override val id get() = pendingRequestsTextHtml
    override val itemViewType get() = 1
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
