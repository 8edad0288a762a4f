/*
 * Gson body with lat and lng as doubles plus a country string.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class LocateDTO(

    @SerializedName("lat")
    val lat: Double,

    @SerializedName("lng")
    val lng: Double,

    @SerializedName("country")
    val country: String,
)
