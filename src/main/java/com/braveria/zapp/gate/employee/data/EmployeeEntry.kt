/*
 * Models one row of a showcase list whose name and time label arrive as HTML strings.
 */
package com.braveria.zapp.gate.employee.data

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class EmployeeEntry(
        @SerializedName("entry_id")
        val entryId: String,
        @SerializedName("full_name_html")
        val fullNameHtml: String,
        @SerializedName("timestamp_label_html")
        val timestampLabelHtml: String,
        @Transient
        var mostRecent: Boolean = false
) : ShowcaseItem {

    override val id: String
        get() = entryId

    /**
     * Type 1 must match the branch in ItemViewFactory.create that builds EmployeeEntryViewHolder.
     */
    override val itemViewType: Int
        get() = 1

    /**
     * Always returns false, so no two entries are ever reported as having the same content.
     */
    override fun isContentSame(itemZapp: ShowcaseItem) = false
}
