/*
 * Holds the server reply to a subscription submission and turns it into the domain
 * SubmitSubscription. map() maps the action through its own DAO and copies the nested subscription
 * field by field, mapping its payment method and parsing its date text. The date must match the
 * pattern below or mapping fails.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import app.coroutines.internal.AppUtils.parseUtcDate
import com.velroren.android.entity.model.SubmitSubscription
import json.FieldAlias
import java.text.ParseException

data class SubscriptionSubmitDAO(
    @field:FieldAlias("action") private val actionDAO: ActionDAO,
    @field:FieldAlias("subcription") private val subscription: SubscriptionDAO,
) : Parseable<SubmitSubscription> {
    
    /**
     * A date string that does not match yyyy-MM-dd HH:mm:ss makes the parse throw ParseException,
     * which reaches the caller.
     */
    @Throws(ParseException::class)
    override fun map() = SubmitSubscription(
        action = this.actionDAO.map(),
        subscription = this.subscription.let {
            // total, wallet and value stay as the strings received; only subtotal is numeric.
            SubmitSubscription.Subscription(
                id = it.getId(),
                total = it.getTotal(),
                subtotal = it.getSubtotal(),
                wallet = it.getWallet(),
                value = it.getValue(),
                paymentMethodDetails = it.getPaymentMethodDetails().map(),
                date = it.getDate().parseUtcDate("yyyy-MM-dd HH:mm:ss"),
            )
        },
    )
    
    /**
     * The getters exist because the properties are private, which lets the outer map() read them.
     */
    data class SubscriptionDAO(
        @field:FieldAlias("id") private val id: Int,
        @field:FieldAlias("total") private val total: String,
        @field:FieldAlias("subtotal") private val subtotal: Double,
        @field:FieldAlias("wallet") private val wallet: String,
        @field:FieldAlias("value") private val value: String,
        @field:FieldAlias("paymentmethod") private val paymentMethodDetails: PaymentMethodDAO,
        @field:FieldAlias("date") private val date: String,
    ) {
        fun getDate() = this.date
        fun getId() = this.id
        fun getPaymentMethodDetails() = this.paymentMethodDetails
        fun getSubtotal() = this.subtotal
        fun getTotal() = this.total
        fun getValue() = this.value
        fun getWallet() = this.wallet
    }
}
