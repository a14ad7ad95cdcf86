package com.braveria.zapp.auditor.data

import com.braveria.zapp.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The answer of GET auditor/load-report: the status and message, and the load report with its
 * deliveries.
 */
class DeliveryList(@SerializedName("load_report") val loadReport: LoadReport) : BaseResponse()
