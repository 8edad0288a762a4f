/*
 * Holds the name, email and password that Gson writes as the JSON body of a sign-up request.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class SignUpDTO(
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)
