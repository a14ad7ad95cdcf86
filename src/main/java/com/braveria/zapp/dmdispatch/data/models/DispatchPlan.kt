package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The day's dispatch plan, as the load-reports route returns it.
 */
class DispatchPlan(@SerializedName("plan") val plan: Plan) : BaseResponse()
