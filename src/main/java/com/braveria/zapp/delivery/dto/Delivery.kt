/*
 * Gson maps one delivery's JSON, including its per-outlet SKU list and HTML progress strings, into
 * this class, which also implements ShowcaseItem through an id, a view type and a content check.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class Delivery(
    @SerializedName("id") val deliveryId: String,
    @SerializedName("delivery_label") val deliveryLabel: String,
    @SerializedName("serial_label") val serialLabel: String,
    @SerializedName("outlet_name") val outletName: String,
    @SerializedName("sku_pick_progress_html") val skuPickProgressHtml: String,
    @SerializedName("skus_picked") val allSkusPicked: Boolean,
    @SerializedName("any_partial_dispatch") val anyPartialDispatch: Boolean,
    @SerializedName("partial_dispatch_html") val partialDispatchHtml: String,
    @SerializedName("has_any_carton_info") val hasAnyCartonInfo: Boolean,
    @SerializedName("carton_count_text_html") val cartonCountHtml: String?,
    @SerializedName("outlet_wise_skus") val outletWiseSkus: List<SkuItem>,

    ): ShowcaseItem {

    /**
     * The id that ShowcaseItem sees is the JSON id field.
     */
    override val id: String get() = deliveryId
    /**
     * Every Delivery reports this same fixed view type.
     */
    override val itemViewType: Int get() = 8
    /**
     * Returns false for any argument, so no two items are ever reported as having equal content.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean = false
}
