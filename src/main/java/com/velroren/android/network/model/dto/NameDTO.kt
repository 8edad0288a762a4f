/*
 * Gson body wrapping one name string under the JSON key name.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class NameDTO(

    @SerializedName("name")
    val name: String,
)
