/*
 * Holds one plan, a date with its load reports, decoded by Gson, and shows it as a ShowcaseItem
 * with view type 1.
 */
package com.braveria.zapp.auditor.data

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class Plan(
  @SerializedName("id") private val planId: String,
  @SerializedName("date_text_html") val dateTextHtml: String,
  @SerializedName("audited_load_reports_text_html") val auditedLoadReportsHtml: String,
  @SerializedName("load_reports") val loadReports: List<LoadReport>,
  @SerializedName("all_load_reports_are_audited") private val allLoadReportsAudited: Boolean = false
) : ShowcaseItem {

  /**
   * Only exposes the all_load_reports_are_audited flag read from JSON.
   */
  val isAllLoadReportsAudited: Boolean
    get() = allLoadReportsAudited

  override val id: String
    get() = planId

  override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
    return true
  }

  override val itemViewType: Int
    get() = 1
}
