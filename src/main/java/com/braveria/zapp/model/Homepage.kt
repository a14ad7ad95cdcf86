/*
 * Homepage response built on BaseResponse, holding the user's name, roles, warehouses and an
 * optional minimum version for each app.
 */
package com.braveria.zapp.model

import com.google.gson.annotations.SerializedName

data class Homepage(
    @SerializedName("name")
    val name: String,
    @SerializedName("roles")
    val roles: UserRoles,
    @SerializedName("warehouses")
    val warehouses: List<Warehouse>,
    @SerializedName("braveria_app_minimum_version")
    val braveriaAppMinVersion: Int?,
    @SerializedName("zapp_app_minimum_version")
    val zappAppMinVersion: Int?,
) : BaseResponse()
