/*
 * Gson body with email and password, serialized under those exact keys.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class LoginDTO(

    @SerializedName("email")
    val email: String,

    @SerializedName("password")
    val password: String,
)
