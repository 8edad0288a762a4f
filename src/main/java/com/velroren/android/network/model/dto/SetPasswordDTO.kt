/*
 * Gson body for a password change: old_password may be null, new_password may not.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class SetPasswordDTO(

    @SerializedName("old_password")
    val oldPassword: String?,

    @SerializedName("new_password")
    val newPassword: String,
)
