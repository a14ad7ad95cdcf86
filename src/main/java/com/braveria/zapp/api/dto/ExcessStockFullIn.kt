/*
 * Gson-mapped item with an id and comment, exposed as a showcase item of view type 16 and usable
 * with Java serialization.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class ExcessStockFullIn (
    @SerializedName("id") val stockFullInId: String,
    @SerializedName("comment") val comment: String

): ShowcaseItem, java.io.Serializable {
    override val id: String
        get() = stockFullInId

    override val itemViewType: Int
        get() = 16

    /**
     * Reports differing content for any argument, even an identical instance.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }

}
