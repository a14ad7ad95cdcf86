/*
 * Serializable contact record read from the JSON keys name and phone_number.
 */
package com.braveria.zapp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Contact(
    @SerializedName("name")
    val name: String,
    @SerializedName("phone_number")
    val phoneNumber: String
) : Serializable {
    /**
     * The string form is the name alone, without the phone number.
     */
    override fun toString(): String {
        return name
    }
}
