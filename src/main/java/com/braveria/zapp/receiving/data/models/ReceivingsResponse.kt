/*
 * Gson model of the receiving homepage reply. HomepageViewModel turns its four HTML text fields
 * into the MetaData header, groups purchaseOrders into sections and reads BaseResponse's success
 * flag.
 */
package com.braveria.zapp.receiving.data.models

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class ReceivingsResponse(
    @SerializedName("date_text_html")
    var dateTextHtml: String,
    @SerializedName("scheduled_receivings_text_html")
    var scheduledReceivingsTextHtml: String,
    @SerializedName("late_receivings_text_html")
    var lateReceivingsTextHtml: String,
    @SerializedName("completed_receivings_text_html")
    var completeReceivingsTextHtml: String,
    @SerializedName("purchase_orders")
    var purchaseOrders: List<PurchaseOrder>
) : BaseResponse()
