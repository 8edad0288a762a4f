/*
 * Carries the wallet limits, top-up options, payment methods and balance from JSON into the Wallet
 * model.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import app.model.Wallet
import json.FieldAlias

data class WalletDAO(
    @field:FieldAlias("min") private val min: Double,
    @field:FieldAlias("max") private val max: Double,
    @field:FieldAlias("options") private val options: List<Double>,
    @field:FieldAlias("paymentMethods") private val paymentMethods: List<PaymentMethodDAO>,
    @field:FieldAlias("wallet") private val wallet: Double,
) : Parseable<Wallet> {
    
    /**
     * Only payment methods need their own mapping; min, max, balance and the options list are
     * passed on as they are.
     */
    override fun map() = Wallet(
        min = this.min,
        max = this.max,
        options = this.options,
        paymentMethods = this.paymentMethods.map { it.map() },
        wallet = this.wallet,
    )
}
