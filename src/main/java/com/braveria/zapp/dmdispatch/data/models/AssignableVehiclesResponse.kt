package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The regular vehicles a load report can be given, as the assignable-regular-vehicles route
 * returns them.
 */
class AssignableVehiclesResponse(@SerializedName("vehicles") val vehicles: List<VehicleInfo>) : BaseResponse()
