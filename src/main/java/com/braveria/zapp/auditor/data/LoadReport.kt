/*
 * Holds one load report decoded by Gson, including its lists of Delivery objects, and shows it as
 * a ShowcaseItem with view type 2. Most boolean flags and some HTML labels are private and are
 * read only through getters. These getters map each state to a drawable or color resource id, or
 * to HTML text ready for display. The vehicle number drives two getters, so an empty label turns
 * both the truck icon and the vehicle text red.
 */
package com.braveria.zapp.auditor.data

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.R
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.StringUtils

data class LoadReport(
  @SerializedName("id") val loadReportId: String,
  @SerializedName("title_html") val titleHtml: String,
  @SerializedName("vehicle_type") val vehicleType: String,
  @SerializedName("comment_text_html") val commentHtml: String,
  @SerializedName("vehicle_number_label") private val vehicleNumberLabel: String,
  @SerializedName("audit_by_html") private val auditByHtml: String,
  @SerializedName("audited_deliveries_text_html") val auditedDeliveriesHtml: String,
  @SerializedName("audited_vehicle_wise_skus_text_html")
  val auditedVehicleWiseSkusHtml: String,
  @SerializedName("sorting_by_html") private val sortingByHtml: String,
  @SerializedName("can_mark_loaded") private val canMarkVehicleLoaded: Boolean = false,
  @SerializedName("loaded") private val vehicleLoaded: Boolean = false,
  @SerializedName("sorting_complete") private val sortingComplete: Boolean = false,
  @SerializedName("all_deliveries_are_audited") private val allDeliveriesAudited: Boolean = false,
  @SerializedName("all_vehicle_wise_skus_are_audited")
  private val allVehicleWiseSkuAudited: Boolean = false,
  @SerializedName("requires_hand_cart") private val handCartRequired: Boolean = false,
  @SerializedName("repunched_deliveries_text_html")
  private val repunchedDeliveriesTextHtml: String,
  @SerializedName("any_repunched_delivery") private val anyRepunchedDelivery: Boolean = false,
  @SerializedName("deliveries") val deliveries: List<Delivery>,
  @SerializedName("repunched_deliveries") val repunchedDeliveries: List<Delivery>,
  @SerializedName("non_repunch_vehicle_wise_skus") private val vehicleWiseSkus: List<Any>
) : ShowcaseItem {

  override val id: String
    get() = loadReportId

  override val itemViewType: Int
    get() = 2

  // The hand cart flag and the loaded flag are exposed through getters, so callers never touch the
  // raw fields.
  val isHandCartRequired: Boolean
    get() = handCartRequired

  val allDeliveriesIcon: Int
    get() = if (allDeliveriesAudited) R.drawable.ic_tick_green else R.drawable.ic_warning

  val vehicleSkusIcon: Int
    get() = if (allVehicleWiseSkuAudited) R.drawable.ic_tick_green else R.drawable.ic_warning

  val isLoaded: Boolean
    get() = vehicleLoaded

  // Only the sorting_complete flag picks the color, from the bilbao and alizarinCrimson color
  // resources.
  val sortingColorRes: Int
    get() = if (sortingComplete) R.color.bilbao else R.color.alizarinCrimson

  val vehicleIconRes: Int
    get() {
      // The icon reads the vehicle number label, not the vehicle type, so an empty label gives the
      // red truck even when a vehicle type is set.
      return if (StringUtils.isEmpty(vehicleNumberLabel)) R.drawable.ic_truck_red else R.drawable.ic_truck_green
    }

  val loadedIconRes: Int
    get() = if (vehicleLoaded) R.drawable.ic_package_green else R.drawable.ic_package_red

  val loadedStatusText: String
    get() {
      // Loaded reports get plain text; the unloaded case returns bold HTML inside a font color
      // tag, so the view must render it as HTML.
      return if (vehicleLoaded) "Loading complete" else "<font color=#E12D39><b>Not loaded</b></font>"
    }

  val vehicleNumberOrPlaceholder: String
    get() {
      // Uses the same emptiness test as vehicleIconRes, so the red warning text and the red truck
      // icon always appear together.
      return if (StringUtils.isEmpty(vehicleNumberLabel))
        "<font color=#E12D39><b>Vehicle number missing</b></font>"
      else vehicleNumberLabel
    }

  val commentOrPlaceholder: String
    get() {
      return if (StringUtils.isEmpty(commentHtml)) "<font color=#616E7C><i>No comment</i></font>" else commentHtml
    }

  val sortingByOrPlaceholder: String
    get() {
      // Like the comment placeholder, an empty sorter returns HTML, here bold and colored, and any
      // other value passes through unchanged.
      return if (StringUtils.isEmpty(sortingByHtml))
        "<font color=#E12D39><b>No sorter assigned</b></font>"
      else sortingByHtml
    }

  override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
    return true
  }
}
