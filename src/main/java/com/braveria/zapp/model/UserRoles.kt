/*
 * Holds one true-or-false flag per role, filled from JSON by Gson, which matches each key named in
 * @SerializedName to its property; nothing here keeps the flags apart, so any number of them may
 * be true at once.
 */
package com.braveria.zapp.model

import com.google.gson.annotations.SerializedName

/**
 * Two properties differ from their JSON keys: salesforce fills salesForce and isDmManager fills
 * dmManager, so renaming a property keeps the mapping but changing a key string breaks it.
 */
data class UserRoles(
    @SerializedName("admin") val admin: Boolean,
    @SerializedName("sales") val sales: Boolean,
    @SerializedName("salesforce") val salesForce: Boolean,
    @SerializedName("salesManager") val salesManager: Boolean,
    @SerializedName("isDmManager") val dmManager: Boolean,
    @SerializedName("sorterManager") val sorterManager: Boolean,
    @SerializedName("dmDispatcher") val dmDispatcher: Boolean,
    @SerializedName("firstLoadDmDispatcher") val firstLoadDmDispatcher: Boolean,
    @SerializedName("secondLoadDmDispatcher") val secondLoadDmDispatcher: Boolean,
    @SerializedName("deliveryMan") val deliveryMan: Boolean,
    @SerializedName("auditor") val auditor: Boolean,
    @SerializedName("sorter") val sorter: Boolean,
    @SerializedName("fullIn") val fullIn: Boolean,
    @SerializedName("metrics") val metrics: Boolean,
    @SerializedName("gate") val gate: Boolean,
    @SerializedName("entry") val entry: Boolean,
    @SerializedName("requests") val requests: Boolean,
    @SerializedName("receiving") val receiving: Boolean
)
