package com.braveria.zapp.auditor.data

import com.braveria.zapp.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The answer of GET auditor/load-reports: the status and message, and the day's plan.
 */
class PlanList(@SerializedName("plan") val summary: Plan) : BaseResponse()
