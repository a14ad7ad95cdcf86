/*
 * Plan data from the API that also serves as a ShowcaseItem. Its id comes from planId, and it
 * holds the plan's load reports.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class Plan(
    @SerializedName("id") val planId: String,
    @SerializedName("date_label") val dateLabel: String,
    @SerializedName("completed_full_ins_text_html") val completedFullInsHtml: String,
    @SerializedName("all_full_ins_are_completed") val allFullInsCompleted: Boolean,
    @SerializedName("load_reports") val loadReports: List<LoadReport2>,
) : ShowcaseItem {
    override val id: String
        get() = planId

    /**
     * The fixed view type 6 sets Plan apart from Sku2 rows, which use 9.
     */
    override val itemViewType: Int
        get() = 6

    /**
     * Returns false for every input, even an identical Plan, so content never counts as unchanged.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }
}
