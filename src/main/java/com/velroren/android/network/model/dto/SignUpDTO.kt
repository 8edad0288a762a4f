package com.velroren.android.network.model.dto

import oa.b_2

/**
 * Carries the three sign-up fields together; none of them may be null.
 */
data class SignUpDTO(
    @b_2("name") val name: String,
    @b_2("email") val email: String,
    @b_2("password") val password: String
)
