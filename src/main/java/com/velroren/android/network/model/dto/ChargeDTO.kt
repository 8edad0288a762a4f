/*
 * Pairs an amount with a payment method number under their JSON field names.
 */
package com.velroren.android.network.model.dto

import json.FieldAlias

data class ChargeDTO(
        @field:FieldAlias("amount")
        val amount: Double,

        @field:FieldAlias("payment_method")
        val paymentMethod: Int
)
