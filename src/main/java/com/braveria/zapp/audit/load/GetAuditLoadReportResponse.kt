/*
 * Wraps the AuditLoadReport that Gson reads from a response's load_report key.
 */
package com.braveria.zapp.audit.load

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class GetAuditLoadReportResponse(

    @SerializedName(value = "load_report")
    val loadReport: AuditLoadReport
) : BaseResponse()
