/*
 * Groups two account deletion payloads under one name: a reason with a description, and a single
 * code.
 */
package com.velroren.android.network.model.dto

import json.FieldAlias

class DeleteAccountDTO {
    data class VerificationDTO(
            @FieldAlias("reason")
            val reason: String,

            @FieldAlias("description")
            val description: String
    )

    data class VerifyDTO(
            @FieldAlias("code")
            val code: String
    )
}
