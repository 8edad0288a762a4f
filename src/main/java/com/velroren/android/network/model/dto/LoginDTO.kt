package com.velroren.android.network.model.dto

import oa.b_2

/**
 * Both fields are non-null, and the password is held as a String.
 */
data class LoginDTO(

    @b_2("email")
    val email: String,

    @b_2("password")
    val password: String,
)
