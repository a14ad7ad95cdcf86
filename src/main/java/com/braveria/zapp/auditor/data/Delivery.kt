/*
 * Holds one delivery decoded by Gson from the JSON keys in the SerializedName annotations, and
 * shows it as a ShowcaseItem with view type 3. Raw flags and the comment HTML stay private, and
 * getters turn them into drawable resource ids or fallback HTML for display.
 */
package com.braveria.zapp.auditor.data

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.R
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.StringUtils

data class Delivery(
  @SerializedName("id") private val deliveryId: String,
  @SerializedName("serial_label") private val serialLabel: String,
  @SerializedName("outlet_name") val outletName: String,
  @SerializedName("sku_audit_progress_html") val auditedOutletWiseSkusHtml: String,
  @SerializedName("partial_dispatch_text_html") val partialDispatchHtml: String,
  @SerializedName("comment_text_html") private val commentHtml: String,
  @SerializedName("delivery_label") val deliveryLabel: String,
  @SerializedName("sorter_note_html") val sorterNoteHtml: String,
  @SerializedName("any_partial_dispatch") private val anyPartialDispatch: Boolean = false,
  @SerializedName("skus_audited") private val allOutletWiseSkuAudited: Boolean = false
) : ShowcaseItem {

  override val id: String
    get() = deliveryId

  override val itemViewType: Int
    get() = 3

  /**
   * Shows the green tick only when skus_audited is true, otherwise the warning icon.
   */
  val auditIcon: Int
    get() = if (allOutletWiseSkuAudited) R.drawable.ic_tick_green else R.drawable.ic_warning

  val commentOrPlaceholder: String
    get() {
      // An empty comment, as judged by StringUtils.isEmpty, becomes grey italic HTML text; any
      // other value is returned unchanged.
      return if (StringUtils.isEmpty(commentHtml)) "<font color=#616E7C><i>No comment</i></font>" else commentHtml
    }

  /**
   * A partial dispatch gives the yellow warning and none gives the grey tick.
   */
  val partialDispatchIcon: Int
    get() = if (anyPartialDispatch) R.drawable.ic_warning_yellow else R.drawable.ic_tick_grey

  override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
    return true
  }
}
