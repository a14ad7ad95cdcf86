/*
 * Gson model of a delivery plan with its load reports. It also acts as a showcase list item, using
 * its server id as the item id and the fixed view type 6.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class DeliveryPlan(
    @SerializedName("id")
    val planId: String,
    @SerializedName("date_label")
    val dateLabel: String,
    @SerializedName("picked_load_reports_text_html")
    val pickedLoadReportsTextHtml: String,
    @SerializedName("all_load_reports_are_picked")
    val allLoadReportsPicked: Boolean,
    @SerializedName("load_reports")
    val loadReports: List<LoadReport2>
) : ShowcaseItem {
    override val id: String
        get() = planId
    override val itemViewType: Int
        get() = 6

    /**
     * Returns false whatever item it is given, so any content comparison treats every plan as
     * changed.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }
}
