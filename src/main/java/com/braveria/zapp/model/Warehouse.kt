/*
 * Pairs a warehouse id with its name, both read from JSON strings.
 */
package com.braveria.zapp.model

import com.google.gson.annotations.SerializedName

data class Warehouse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
)
