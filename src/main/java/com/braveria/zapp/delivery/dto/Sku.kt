/*
 * Gson model of one SKU line in a delivery, shown as a showcase item with view type 9. The picked,
 * partial-dispatch and audit flags are mutable, so a screen can change them in place. The image
 * URL reaches the UI only through ImageUrlUtils.
 */
package com.braveria.zapp.delivery.dto

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.ImageUrlUtils

/**
 * isLoading is the only transient field, so Gson skips it both ways. Only dispatchQuantity may be
 * null.
 */
data class SkuItem(
    @SerializedName("id")
    val skuId: String,
    @SerializedName("serial_label")
    val serialLabel: String,
    @SerializedName("english_name")
    val englishName: String,
    @SerializedName("urdu_name")
    val urduName: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("dispatch_quantity")
    val dispatchQuantity: Int?,
    @SerializedName("quantity_label")
    val quantityLabel: String,
    @SerializedName("dispatch_quantity_label")
    val dispatchQuantityLabel: String,
    @SerializedName("is_picked")
    var isPicked: Boolean,
    @SerializedName("can_partial_dispatch")
    var canPartialDispatch: Boolean,
    @SerializedName("is_auditor_pick_sku")
    var isAuditPickSku: Boolean,
    @Transient
    var isLoading : Boolean = false
) : ShowcaseItem {
    override val id: String
        get() = skuId

    override val itemViewType: Int
        get() = 9

    /**
     * Returns false for any item, so a content comparison never finds two SKUs equal.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }

    fun getResolvedImageUrl(context: Context): String {
        return ImageUrlUtils.resolveUrl(context, imageUrl)
    }

    /**
     * Resolves the same imageUrl as getResolvedImageUrl, so both methods return the same value.
     */
    fun getHighestResolutionImageUrl(context: Context): String {
        return ImageUrlUtils.resolveUrl(context, imageUrl)
    }
}
