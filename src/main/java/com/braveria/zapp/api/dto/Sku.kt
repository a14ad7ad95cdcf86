/*
 * SKU line item parsed from API JSON that a showcase list shows. It is also Serializable, so it
 * can be passed as a whole object. The server's flags decide whether partial full-in and damage
 * marking are offered. The image helpers pass imageUrl through ImageUrlUtils with a Context.
 */
package com.braveria.zapp.api.dto

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.ImageUrlUtils
import kotlin.jvm.Transient

data class Sku2(
    @SerializedName("id") val skuId: String,
    @SerializedName("serial_label") val serialLabel: String,
    @SerializedName("english_name") val englishName: String,
    @SerializedName("urdu_name") val urduName: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("partial_full_in_quantity") val partialFullInQuantity: Int?,
    @SerializedName("damaged_quantity") val damagedQuantity: Int?,
    @SerializedName("damaged_comment") val damagedComment: String,
    @SerializedName("quantity_label") val quantityLabel: String,
    @SerializedName("partial_full_in_quantity_label") val partialFullInQuantityLabel: String,
    @SerializedName("damaged_quantity_label") val damagedQuantityLabel: String,
    @SerializedName("is_checked") var isChecked: Boolean,
    @SerializedName("can_partial_full_in") var canPartialFullIn: Boolean,
    @SerializedName("can_mark_as_damaged") var canRecordDamages: Boolean,
    @Transient var isLoading: Boolean = false,
) : ShowcaseItem, java.io.Serializable {
    override val id: String
        get() = skuId

    /**
     * The fixed view type 9 sets SKU rows apart from Plan rows, which use 6.
     */
    override val itemViewType: Int
        get() = 9

    /**
     * Returns the same value as getResolvedImageUrl, since both pass the unchanged imageUrl to
     * ImageUrlUtils.resolveUrl.
     */
    fun getHighestResolutionImageUrl(context: Context): String {
        return ImageUrlUtils.resolveUrl(context, imageUrl)
    }

    fun getResolvedImageUrl(context: Context): String {
        return ImageUrlUtils.resolveUrl(context, imageUrl)
    }

    /**
     * Returns false for every input, so any comparison treats this item's content as changed.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }
}
