package com.velroren.android.network.model.dto

import com.velroren.android.entity.model.SubscriptionCheckout
import com.velroren.android.network.model.dao.SubscriptionConfigDAO
import oa.b_2

data class SubscriptionCalculateDTO(
    @b_2("address_id") val addressId: Int,
    @b_2("payment_method") val paymentMethodId: Int?,
    @b_2("coupon_code") val couponCode: String?,
    @b_2("subscription") val subscriptionConfig: SubscriptionConfigDAO
) {
    /**
     * Builds the request from a checkout. The address is always required, while the payment method
     * stays null when none has been selected yet.
     */
    constructor(subscriptionCheckout: SubscriptionCheckout) : this(
        addressId = subscriptionCheckout.selectedAddress.id,
        paymentMethodId = subscriptionCheckout.selectedPaymentMethod?.id,
        couponCode = subscriptionCheckout.couponCode,
        subscriptionConfig = SubscriptionConfigDAO(subscriptionCheckout.subscriptionConfig)
    )
}
