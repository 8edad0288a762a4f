package com.velroren.android.network.model.dto

import oa.b_2

/**
 * lat and lng are plain Doubles, and their ranges are not checked here.
 */
data class LocateDTO(

    @b_2("lat")
    val lat: Double,

    @b_2("lng")
    val lng: Double,

    @b_2("country")
    val country: String,
)
