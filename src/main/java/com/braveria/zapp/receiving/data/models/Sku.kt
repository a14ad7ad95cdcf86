/*
 * Describes one SKU line of a purchase order: the expected and received units, display texts and
 * which attributes differ, filled by Gson from the annotated keys. It is a ShowcaseItem keyed by
 * skuId and a Parcelable, so it can travel between Android components in a Parcel. writeToParcel
 * and SkuCreator must keep the same field order and encodings, because reading back depends on
 * position alone. Equality and hashing come from the data class over all fifteen constructor
 * fields.
 */
package com.braveria.zapp.receiving.data.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.ImageUrlUtils

@Keep
data class Sku(
    @field:SerializedName("sku_id")
    val skuId: String,

    @field:SerializedName("image_url")
    val imageUrl: String,

    @field:SerializedName("name")
    val name: String,

    @field:SerializedName("received_selling_units")
    val receivedSellingUnits: String,

    @field:SerializedName("received_procurement_units")
    val receivedProcurementUnits: String,

    @field:SerializedName("expected_procurement_units_text_html")
    val procurementUnitsTextHtml: String,

    @field:SerializedName("expected_selling_units_text_html")
    val sellingUnitsTextHtml: String,

    @field:SerializedName("tierage_text_html")
    val tierageTextHtml: String,

    @field:SerializedName("received")
    val received: Boolean,

    @field:SerializedName("mrp_different")
    val mrpChanged: Boolean,

    @field:SerializedName("grammage_different")
    val grammageChanged: Boolean,

    @field:SerializedName("selling_tierage_different")
    val sellingTierageChanged: Boolean,

    @field:SerializedName("procurement_tierage_different")
    val procurementTierageChanged: Boolean,

    @field:SerializedName("expected_procurement_units")
    val expectedProcurementUnits: Int,

    @field:SerializedName("expected_selling_units")
    val expectedSellingUnits: Int
) : ShowcaseItem, Parcelable {

    override val id: String
        get() = skuId

    /**
     * View type 3 sets SKU rows apart from MetaData (1) and PurchaseOrder (2).
     */
    override val itemViewType: Int
        get() = 3

    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return true
    }

    /**
     * Writes eight strings, then the five flags as 1 or 0, then the two expected counts.
     * createFromParcel reads in this exact order, so adding or moving a field means changing both
     * methods.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(skuId)
            writeString(imageUrl)
            writeString(name)
            writeString(receivedSellingUnits)
            writeString(receivedProcurementUnits)
            writeString(procurementUnitsTextHtml)
            writeString(sellingUnitsTextHtml)
            writeString(tierageTextHtml)
            writeInt(if (received) 1 else 0)
            writeInt(if (mrpChanged) 1 else 0)
            writeInt(if (grammageChanged) 1 else 0)
            writeInt(if (sellingTierageChanged) 1 else 0)
            writeInt(if (procurementTierageChanged) 1 else 0)
            writeInt(expectedProcurementUnits)
            writeInt(expectedSellingUnits)
        }
    }

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Passes the raw imageUrl and the context to ImageUrlUtils.resolveUrl and returns its result
     * unchanged.
     */
    fun resolvedImageUrl(context: Context): String {
        return ImageUrlUtils.resolveUrl(context, imageUrl)
    }

    class SkuCreator : Parcelable.Creator<Sku> {

        /**
         * Each readString is asserted non-null, so a parcel holding a null string throws here. Any
         * nonzero int reads back as true, so a written 1 becomes true again.
         */
        override fun createFromParcel(parcel: Parcel): Sku {
            return Sku(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls sized as asked, which the framework fills.
         */
        override fun newArray(size: Int): Array<Sku?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = SkuCreator()
    }
}
