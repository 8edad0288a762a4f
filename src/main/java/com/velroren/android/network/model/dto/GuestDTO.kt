package com.velroren.android.network.model.dto

import oa.b_2

/**
 * Both email and name are non-null, so neither can be omitted.
 */
data class GuestDTO(

    @b_2("email")
    val email: String,

    @b_2("name")
    val name: String,
)
