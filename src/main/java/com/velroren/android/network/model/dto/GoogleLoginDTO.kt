/*
 * Gson body carrying a single token under the JSON key token.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class GoogleLoginDTO(

    @SerializedName("token")
    val token: String,
)
