package com.velroren.android.network.model.dto

import oa.b_2

/**
 * The email is non-null, so it must always be supplied.
 */
data class ForgetPasswordDTO(

    @b_2("email")
    val email: String,
)
