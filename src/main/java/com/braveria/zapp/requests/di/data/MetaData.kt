package com.braveria.zapp.requests.di.data

import com.braveria.zapp.showcase.ShowcaseItem

data class MetaData(
    val pendingRequestsTextHtml: String
) : ShowcaseItem {
    override fun getId() = pendingRequestsTextHtml
    override fun getItemViewType() = 1
    /**
     * Always the same once ids match, because the id is the only field.
     */
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
