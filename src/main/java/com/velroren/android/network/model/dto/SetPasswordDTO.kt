package com.velroren.android.network.model.dto

import oa.b_2

/**
 * oldPassword is nullable, so a body may carry only newPassword.
 */
data class SetPasswordDTO(

    @b_2("old_password")
    val oldPassword: String?,

    @b_2("new_password")
    val newPassword: String,
)
