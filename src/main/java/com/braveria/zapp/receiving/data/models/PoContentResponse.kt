/*
 * Wraps a fetched purchase order with its SKU list, which Gson fills from the purchase_order and
 * skus keys on top of the BaseResponse fields.
 */
package com.braveria.zapp.receiving.data.models

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

class PoContentResponse : BaseResponse() {

    @SerializedName("purchase_order")
    lateinit var purchaseOrder: PurchaseOrder

    @SerializedName("skus")
    lateinit var skus: List<Sku>

    /**
     * Status 0 is the value that PurchaseOrder.statusIconRes draws as not started. Reading this
     * before Gson has set purchaseOrder throws.
     */
    val isNotStarted: Boolean
        get() = purchaseOrder.status == 0

    /**
     * Only the order and the SKU list count here, and any BaseResponse fields are left out of the
     * comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PoContentResponse) return false
        if (purchaseOrder != other.purchaseOrder) return false
        if (skus != other.skus) return false
        return true
    }

    override fun hashCode(): Int {
        var result = purchaseOrder.hashCode()
        result = 31 * result + skus.hashCode()
        return result
    }

    override fun toString(): String {
        return "PoContentResponse(po=$purchaseOrder, skus=$skus)"
    }
}
