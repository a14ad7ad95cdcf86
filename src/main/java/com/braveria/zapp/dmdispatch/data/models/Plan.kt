/*
 * Gson-mapped dispatch plan that is shown as a ShowcaseItem, with field names taken from the JSON
 * keys in its SerializedName annotations. The private plan_id is exposed only through id.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class Plan(
    @field:SerializedName("plan_id") private val planId: String,
    @field:SerializedName("date_label") val dateLabel: String,
    @field:SerializedName("assigned_load_reports_text_html") val assignedLoadReportsTextHtml: String,
    @field:SerializedName("all_load_reports_are_assigned") val allLoadReportsAssigned: Boolean,
    @field:SerializedName("load_reports") val loadReports: List<LoadReport>,
    @field:SerializedName("has_second_loads") val hasSecondLoads: Boolean
) : ShowcaseItem {

    override val id: String
        get() = planId

    override val itemViewType: Int
        get() = 1

    /**
     * Returns false for every item, so each comparison reports the content as changed.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }
}
