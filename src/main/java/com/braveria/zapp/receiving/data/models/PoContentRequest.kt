package com.braveria.zapp.receiving.data.models

import com.google.gson.annotations.SerializedName

/**
 * Query of GET purchase-order: the PO's id under "id", as ReceivingStatusUpdateRequest sends it.
 */
class PoContentRequest(@SerializedName("id") val poId: String)
