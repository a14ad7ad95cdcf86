/*
 * Holds one employee as parsed by Gson from the JSON keys shown, and is Serializable so it can be
 * passed between Android components; the profile image URL may be null.
 */
package com.braveria.zapp.gate.employee.data

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.braveria.zapp.utils.ImageUrlUtils
import java.io.Serializable

data class Employee(
        @SerializedName("employee_id")
        val employeeId: String,
        @SerializedName("profile_image_url")
        val profileImageUrl: String?,
        @SerializedName("full_name")
        val fullName: String,
        @SerializedName("role")
        val role: String
) : Serializable {

    /**
     * Hands the raw, possibly null URL to ImageUrlUtils.resolveUrl; EmployeeInfoFragment checks
     * for null before calling it.
     */
    fun resolveProfileImageUrl(context: Context): String =
            ImageUrlUtils.resolveUrl(context, profileImageUrl)
}
