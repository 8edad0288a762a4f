/*
 * Parses the response to an order submission into a SubmitOrder that holds the order and an
 * action. The outer map converts the order first and then the action. A date string that fails to
 * parse ends the whole mapping with a ParseException. The money fields are kept as strings.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.SubmitOrder
import entity.Entity
import com.google.gson.annotations.SerializedName
import app.coroutines.internal.AppUtils.parseUtcDate
import java.text.ParseException

data class SubmitOrderDAO(@SerializedName("order")private val order: OrderDAO, @SerializedName("action")private val action: ActionDAO) : Parseable<SubmitOrder> {
    data class OrderDAO(@SerializedName("id")private val id: Int, @SerializedName("code")private val code: String,
                        @SerializedName("paymentmethod")private val paymentMethod: PaymentMethodDAO, @SerializedName("date")private val date: String, @SerializedName("edate")private val expirationDate: String,
                        @SerializedName("total")private val total: String, @SerializedName("subtotal")private val subtotal: String, @SerializedName("wallet")private val wallet: String,
                        @SerializedName("value")private val totalPaidValue: String) : Parseable<SubmitOrder.Order> {
        /**
         * Both date and edate are parsed with the pattern yyyy-MM-dd HH:mm:ss via parseUtcDate.
         * Total, subtotal, wallet and value pass through unchanged as text.
         */
        @Throws(ParseException::class)
        override fun map() = SubmitOrder.Order(id, code, paymentMethod.map(),
            date.parseUtcDate("yyyy-MM-dd HH:mm:ss"), expirationDate.parseUtcDate("yyyy-MM-dd HH:mm:ss"), total, subtotal, wallet, totalPaidValue)
    }

    /**
     * order.map() runs before action.map(), so an unparseable order date stops the mapping before
     * the action is converted.
     */
    @Throws(ParseException::class)
    override fun map(): SubmitOrder = SubmitOrder(order.map(), action.map())
}
