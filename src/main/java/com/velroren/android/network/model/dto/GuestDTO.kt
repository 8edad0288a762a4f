/*
 * Gson body with email and name, both required non-null strings.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class GuestDTO(

    @SerializedName("email")
    val email: String,

    @SerializedName("name")
    val name: String,
)
