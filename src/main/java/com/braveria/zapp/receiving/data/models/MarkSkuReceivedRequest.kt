/*
 * Carries the body of a mark-SKU-received request: one SKU of one purchase order, the four flags
 * sent under the *_different keys, and the procurement and selling unit counts. Gson writes the
 * private fields under the snake_case keys in their annotations, so the Kotlin property names
 * never reach the wire. Equality, hashing and text output are written by hand over the same eight
 * fields, which keeps equal requests hashing alike.
 */
package com.braveria.zapp.receiving.data.models

import com.google.gson.annotations.SerializedName

class MarkSkuReceivedRequest(
    @field:SerializedName("po_id")
    private val poId: String,

    @field:SerializedName("sku_id")
    private val skuId: String,

    @field:SerializedName("mrp_different")
    private val mrpChanged: Boolean,

    @field:SerializedName("grammage_different")
    private val grammageChanged: Boolean,

    @field:SerializedName("selling_tierage_different")
    private val sellingTierageChanged: Boolean,

    @field:SerializedName("procurement_tierage_different")
    private val procurementTierageChanged: Boolean,

    @field:SerializedName("procurement_units")
    private val procurementUnits: Int,

    @field:SerializedName("selling_units")
    private val sellingUnits: Int
) {

    /**
     * Compares all eight fields, the same set hashCode folds in, so two requests built from the
     * same values are equal even as separate instances.
     */
    override fun equals(o: Any?) = o === this || (o is MarkSkuReceivedRequest
            && poId == o.poId
            && skuId == o.skuId
            && mrpChanged == o.mrpChanged
            && grammageChanged == o.grammageChanged
            && sellingTierageChanged == o.sellingTierageChanged
            && procurementTierageChanged == o.procurementTierageChanged
            && procurementUnits == o.procurementUnits
            && sellingUnits == o.sellingUnits)

    /**
     * Folds the fields in declaration order, multiplying by 31 between each and counting a true
     * flag as 1 and a false one as 0. With poId "a" (hash 97) and skuId "b" (hash 98), the first
     * step gives 31*97+98 = 3105. Later steps can pass Int range and wrap, as Int arithmetic does.
     */
    override fun hashCode() = ((((((31 * poId.hashCode() + skuId.hashCode()) * 31
            + if (mrpChanged) 1 else 0) * 31
            + if (grammageChanged) 1 else 0) * 31
            + if (sellingTierageChanged) 1 else 0) * 31
            + if (procurementTierageChanged) 1 else 0) * 31
            + procurementUnits) * 31 + sellingUnits

    override fun toString(): String {
        return "MarkSkuReceivedRequest(" +
                "poId=$poId, " +
                "skuId=$skuId, " +
                "mrpChanged=$mrpChanged, " +
                "grammageChanged=$grammageChanged, " +
                "sellingTierageChanged=$sellingTierageChanged, " +
                "procurementTierageChanged=$procurementTierageChanged, " +
                "procurementUnits=$procurementUnits, " +
                "sellingUnits=$sellingUnits)"
    }
}
