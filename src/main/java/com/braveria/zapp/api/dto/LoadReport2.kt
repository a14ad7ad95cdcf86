/*
 * Holds one load report as Gson reads it from JSON, with each property bound to a snake_case key
 * by @SerializedName. Most fields are server-rendered HTML strings paired with boolean flags, plus
 * lists of deliveries, excess stock entries and videos. The class implements ShowcaseItem so a
 * report can be shown as an item, and it also implements java.io.Serializable.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

/**
 * Only warningHtml is declared nullable, so every other property is typed as non-null even though
 * Gson fills the values from JSON.
 */
data class LoadReport2(
    @SerializedName("id")
    val loadReportId: String,
    @SerializedName("title_html")
    val titleHtml: String,
    @SerializedName("lr_label")
    val lrLabel: String,
    @SerializedName("vehicle_status_text_html")
    val vehicleStatusHtml: String,
    @SerializedName("vehicle_returned")
    val vehicleReturned: Boolean,
    @SerializedName("full_in_deliveries_progress_text_html")
    val deliveriesProgressHtml: String,
    @SerializedName("all_full_in_deliveries_are_checked")
    val allDeliveriesChecked: Boolean,
    @SerializedName("partial_full_in_skus_text_html")
    val partialFullInSkusHtml :String,
    @SerializedName("excess_stock_full_ins_text_html")
    val excessStockFullInsHtml: String,
    @SerializedName("has_partial_full_in_skus")
    val hasPartialFullInSkus: Boolean,
    @SerializedName("has_excess_stock_full_ins")
    val hasExcessStockFullIns: Boolean,
    @SerializedName("delivery_by_html")
    val deliveryByHtml: String,
    @SerializedName("audit_by_html")
    val auditByHtml: String,
    @SerializedName("full_in_by_html")
    val fullInByHtml: String,
    @SerializedName("vehicle_type")
    val vehicleType: String,
    @SerializedName("damaged_skus_text_html")
    val damagedSkusHtml: String,
    @SerializedName("has_damaged_skus")
    val hasAnyDamagedSku: Boolean,
    @SerializedName("full_in_deliveries")
    val deliveries: List<Delivery>,
    @SerializedName("excess_stocks")
    val excessStocks: List<ExcessStockFullIn>,
    @SerializedName("excess_stock_videos")
    val excessStockVideos: List<FullinVideo>,
    @SerializedName("vehicle_number")
    val vehicleNumber: String,
    @SerializedName("unattempted_deliveries_count_html")
    val deliveriesAttemptedHtml: String,
    @SerializedName("warning_html")
    val warningHtml: String?,
    @SerializedName("all_deliveries_attempted")
    val allDeliveriesAttempted: Boolean,
    @SerializedName("allow_undo_return_button")
    val allowUndoReturnButton: Boolean,
    @SerializedName("hand_cart_included")
    val handCartIncluded: Boolean,
    @SerializedName("is_second_load")
    val isSecondLoad: Boolean
) : ShowcaseItem, java.io.Serializable {

    // Item identity is the server "id" value, so two reports with the same id count as the same
    // item.
    override val id: String get() {
        return loadReportId
    }

    // Every LoadReport2 returns the same fixed view type, 7, whatever its field values.
    override val itemViewType: Int get() {
        return 7
    }

    // Returns false for any argument, so callers always see a report's content as changed, even
    // when compared with an identical report.
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }
}
