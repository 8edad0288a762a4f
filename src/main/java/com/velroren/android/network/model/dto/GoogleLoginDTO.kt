package com.velroren.android.network.model.dto

import oa.b_2

/**
 * Holds only the token, which is non-null and required.
 */
data class GoogleLoginDTO(

    @b_2("token")
    val token: String,
)
