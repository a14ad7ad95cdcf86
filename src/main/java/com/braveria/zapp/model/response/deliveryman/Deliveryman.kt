/*
 * Models one deliveryman from JSON with first and last name, phone number and a whitelisted flag,
 * plus an id that may be absent.
 */
package com.braveria.zapp.model.response.deliveryman

import com.google.gson.annotations.SerializedName

data class Deliveryman(
    @SerializedName("id") val id: String? = null,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("whitelisted") val whitelisted: Boolean
) {
    override fun toString(): String {
        return "DeliverymanUser(" +
                "id=$id," +
                " firstName=$firstName," +
                " lastName=$lastName," +
                " phoneNumber=$phoneNumber," +
                " whitelisted=$whitelisted)"
    }
}
