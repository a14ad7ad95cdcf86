/*
 * Gson response holding an HTML title and its sorters; it also serves as a showcase item with view
 * type 107.
 */
package com.braveria.zapp.network.sorter.model

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.showcase.ShowcaseItem

data class SorterManager(
        @SerializedName("sorters_title_text_html") val titleTextHtml: String,
        @SerializedName("sorters") val sorters: List<Sorter>) : BaseResponse(), ShowcaseItem {

    /**
     * The id is the HTML title text, so two managers with identical titles share an id.
     */
    override val id: String
        get() = titleTextHtml

    override val itemViewType: Int
        get() = 107

    /**
     * Always returns true, so content never counts as changed.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return true
    }
}
