package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

/**
 * The property is named id, but its serialized name is payment_method.
 */
data class PaymentMethodDTO(

    @SerializedName("payment_method")
    val id: Int,
)
