/*
 * Wraps one plan, parsed from the "plan" JSON key, in a BaseResponse subclass; its toString label
 * is GetAuditorPlanResponse.
 */
package com.braveria.zapp.audit.load

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class AuditorPlanResponse(@SerializedName("plan") val plan: LoadReportResponse) :
    BaseResponse() {
    override fun toString(): String {
        return "GetAuditorPlanResponse(plan=$plan)"
    }
}
