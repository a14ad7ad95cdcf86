/*
 * Gson model for one sorter record that also appears as a showcase list item with view type 108,
 * next to the SorterManager header's 107.
 */
package com.braveria.zapp.network.sorter.model

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class Sorter(
        @SerializedName("id") val sorterId: String? = null,
        @SerializedName("first_name") val firstName: String,
        @SerializedName("last_name") val lastName: String,
        @SerializedName("phone_number") val phoneNumber: String,
        @SerializedName("whitelisted") val whitelisted: Boolean
) : ShowcaseItem {

    /**
     * The `!!` throws NullPointerException when the JSON had no "id", since sorterId defaults to
     * null.
     */
    override val id: String
        get() = sorterId!!

    override val itemViewType: Int
        get() = 108

    /**
     * Always returns false, so every comparison reports the content as changed.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }
}
