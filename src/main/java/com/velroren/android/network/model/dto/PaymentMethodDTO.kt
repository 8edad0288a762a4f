package com.velroren.android.network.model.dto

import oa.b_2

/**
 * The property is named id, but its b_2 string is payment_method.
 */
data class PaymentMethodDTO(

    @b_2("payment_method")
    val id: Int,
)
