/*
 * Gson request body holding only an email for a forgotten-password request.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class ForgetPasswordDTO(

    @SerializedName("email")
    val email: String,
)
