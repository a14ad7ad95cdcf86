package com.braveria.zapp.gate.employee.data

import com.braveria.zapp.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The gate homepage: the entries recorded at this gate.
 */
data class HomepageResponse(
    @SerializedName("items")
    val items: List<EmployeeEntry>
) : BaseResponse()
