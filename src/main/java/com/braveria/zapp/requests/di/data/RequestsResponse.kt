/*
 * Gson-mapped homepage payload holding the pending-requests HTML and the request list, and
 * extending BaseResponse.
 */
package com.braveria.zapp.requests.di.data

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class RequestsResponse (
    @SerializedName("pending_requests_text_html")
    var pendingRequestsTextHtml: String,
    @SerializedName("requests")
    var requests: List<Request>
) : BaseResponse()
