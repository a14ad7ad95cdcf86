/*
 * Gson request body naming the outlet id to keep, the outlet id to remove, and a Location.
 */
package com.braveria.zapp.outlet

import com.google.gson.annotations.SerializedName

data class MergeOutletRequest(
    @SerializedName("outlet_id_to_keep") val outletIdToKeep: String,
    @SerializedName("outlet_id_to_remove") val outletIdToRemove: String,
    @SerializedName("location") val location: Location
)
