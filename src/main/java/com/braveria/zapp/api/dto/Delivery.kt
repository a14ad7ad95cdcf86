/*
 * Holds one delivery as Gson parses it: outlet and label, attempt state, full-in and damaged SKU
 * status, server-rendered HTML text, outlet-wise and vehicle-wise SKU lists and recorded videos.
 * Implementing ShowcaseItem lets it act as a list row, and Serializable lets Java serialization
 * write it whole.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

/**
 * The partial full-in, damaged SKU and recorded video HTML strings each come with a separate
 * Boolean flag.
 */
data class Delivery(
    @SerializedName("id")
    val deliveryId: String,
    @SerializedName("delivery_label")
    val deliveryLabel: String,
    @SerializedName("outlet_name")
    val outletName: String,
    @SerializedName("attempted")
    val attempted: Boolean,
    @SerializedName("full_in_skus_progress_html")
    val fullInSkusProgressHtml: String,
    @SerializedName("all_full_in_skus_checked")
    val allFullInSkusChecked: Boolean,
    @SerializedName("partial_full_in_skus_text_html")
    val partialFullInSkusHtml: String,
    @SerializedName("has_partial_full_in_skus")
    val hasPartialFullInSkus: Boolean,
    @SerializedName("auditor_comment_text_html")
    val auditorCommentHtml: String,
    @SerializedName("damaged_skus_text_html")
    val damagedSkusHtml: String,
    @SerializedName("has_damaged_skus")
    val hasAnyDamagedSku: Boolean,
    @SerializedName("outlet_wise_skus")
    val outletWiseSkus: List<Sku2>,
    @SerializedName("vehicle_wise_skus")
    val vehicleWiseSkus: List<Sku2>,
    @SerializedName("videos_recorded_html")
    val videosRecordedHtml: String,
    @SerializedName("has_recorded_single_video")
    val hasRecordedAnyVideo: Boolean,
    @SerializedName("delivery_stock_videos")
    val deliveryVideos: List<FullinVideo>,
    @SerializedName("allow_undo_button")
    val allowedToResetDelivery: Boolean
): ShowcaseItem, java.io.Serializable {
    /**
     * Row identity is the server delivery id.
     */
    override val id: String
        get() = deliveryId

    // view type of a delivery row in the list
    override val itemViewType: Int
        get() = 8

    /**
     * Always false, so any content comparison reports a change.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean = false
}
