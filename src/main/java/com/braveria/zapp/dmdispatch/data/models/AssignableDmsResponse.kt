package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The delivery men a load report can be given, as the assignable-dms route returns them.
 */
class AssignableDmsResponse(@SerializedName("dms") val dms: List<DeliveryMan>) : BaseResponse()
