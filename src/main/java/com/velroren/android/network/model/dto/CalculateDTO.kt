/*
 * Groups the address id, cart items, optional coupon code, payment method and parcels, and a
 * wallet flag under their JSON names.
 */
package com.velroren.android.network.model.dto

import json.FieldAlias

data class CalculateDTO(
        @field:FieldAlias("address_id")
        val addressId: Int,

        @field:FieldAlias("cart")
        val cart: List<CartDTO.ItemDTO>,

        @field:FieldAlias("coupon_code")
        val couponCode: String?,

        @field:FieldAlias("payment_method")
        val paymentMethod: Int?,

        @field:FieldAlias("parcels")
        val parcels: List<ParcelDTO>?,

        @field:FieldAlias("use_wallet")
        val useWallet: Boolean,
) {
    /**
     * One parcel entry keyed by its hash with a delivery method number; timeSlot may be null.
     */
    data class ParcelDTO(
            @field:FieldAlias("hash")
            val hash: String,

            @field:FieldAlias("delivery_method")
            val deliveryMethod: Int,

            @field:FieldAlias("timeslot")
            val timeSlot: Int?
    )
}
