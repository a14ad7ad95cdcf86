/*
 * Gson request body carrying an outlet id, a reason and a Location.
 */
package com.braveria.zapp.outlet

import com.google.gson.annotations.SerializedName

data class DeauthOutletRequest(
    @SerializedName("outlet_id") val outletId: String,
    @SerializedName("reason") val reason: String,
    @SerializedName("location") val location: Location
)
