/*
 * Bundles an HTML title string with the list of deliverymen from the "dms" key, each entry parsed
 * as a Deliveryman.
 */
package com.braveria.zapp.model.response.deliveryman

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class DeliverymenResponse(
    @SerializedName("dms_title_text_html")
    val dmsTitleTextHtml: String,

    @SerializedName("dms")
    val dms: List<Deliveryman>
) : BaseResponse() {
    /**
     * Each entry in dms prints with the label DeliverymanUser.
     */
    override fun toString(): String {
        return "DeliverymenResponse(" +
                "dmsTitleTextHtml=$dmsTitleTextHtml," +
                " dms=$dms)"
    }
}
