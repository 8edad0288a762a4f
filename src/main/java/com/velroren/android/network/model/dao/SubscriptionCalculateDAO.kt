/*
 * Holds the JSON result of a subscription price calculation, with each alias naming its wire key;
 * map() builds the domain SubscriptionCalculate by running every nested payment method, pay value
 * and the address through their own map() and copying amounts and coupon code unchanged.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.SubscriptionCalculate
import json.FieldAlias

data class SubscriptionCalculateDAO(
    @field:FieldAlias("payment_methods") private val paymentMethods: List<PaymentMethodDAO>,
    @field:FieldAlias("coupon_code") private val couponCode: String?,
    @field:FieldAlias("calculate") private val payValues: List<CalculateDAO.PayValueDAO>,
    @field:FieldAlias("to_pay") private val toPay: Double,
    @field:FieldAlias("shipping") private val shipping: Double,
    @field:FieldAlias("address") private val address: AddressDAO,
    @field:FieldAlias("disable_coupons") private val disableCoupons: Boolean?,
) : Parseable<SubscriptionCalculate> {
    
    /**
     * The calculate list arrives as payValues and is handed over as nameValues.
     */
    override fun map() = SubscriptionCalculate(
        paymentMethods = this.paymentMethods.map { it.map() },
        couponCode = this.couponCode,
        nameValues = this.payValues.map { it.map() },
        toPay = this.toPay,
        shipping = this.shipping,
        address = this.address.map(),
    )
}
