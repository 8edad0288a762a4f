/*
 * Builds the JSON body for a subscription price calculation from a SubscriptionCheckout. The
 * secondary constructor takes the ids out of the selected address and payment method, and it wraps
 * the edited configuration in SubscriptionConfigDAO under the "subscription" key.
 */
package com.velroren.android.network.model.dto

import com.velroren.android.entity.model.SubscriptionCheckout
import com.velroren.android.network.model.dao.SubscriptionConfigDAO
import com.google.gson.annotations.SerializedName

data class SubscriptionCalculateDTO(
    @SerializedName("address_id") val addressId: Int,
    @SerializedName("payment_method") val paymentMethodId: Int?,
    @SerializedName("coupon_code") val couponCode: String?,
    @SerializedName("subscription") val subscriptionConfig: SubscriptionConfigDAO
) {
    /**
     * The address must be selected, because its id is read without a null check. If no payment
     * method is selected, paymentMethodId becomes null, and a null couponCode passes through
     * unchanged.
     */
    constructor(subscriptionCheckout: SubscriptionCheckout) : this(
        addressId = subscriptionCheckout.selectedAddress.id,
        paymentMethodId = subscriptionCheckout.selectedPaymentMethod?.id,
        couponCode = subscriptionCheckout.couponCode,
        subscriptionConfig = SubscriptionConfigDAO(subscriptionCheckout.editedConfig)
    )
}
