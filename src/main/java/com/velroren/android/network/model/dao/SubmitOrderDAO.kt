package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.SubmitOrder
import entity.Entity
import oa.b_2
import util.DateUtils
import java.text.ParseException

data class SubmitOrderDAO(@b_2("order")private val order: OrderDAO, @b_2("action")private val action: ActionDAO) : Parseable<Entity> {
    /**
     * total, subtotal, wallet and value stay as raw strings and are passed through unparsed.
     */
    data class OrderDAO(@b_2("id")private val id: Int, @b_2("code")private val code: String,
                        @b_2("paymentmethod")private val paymentMethod: PaymentMethodDAO, @b_2("date")private val date: String, @b_2("edate")private val expirationDate: String,
                        @b_2("total")private val total: String, @b_2("subtotal")private val subtotal: String, @b_2("wallet")private val wallet: String,
                        @b_2("value")private val totalPaidValue: String) : Parseable<SubmitOrder.Order> {
        /**
         * date and edate must both match "yyyy-MM-dd HH:mm:ss" and are read as UTC. A mismatch
         * throws ParseException.
         */
        @Throws(ParseException::class)
        override fun map() = SubmitOrder.Order(id, code, paymentMethod.map(),
            DateUtils.parseUtcDate(date, "yyyy-MM-dd HH:mm:ss"), DateUtils.parseUtcDate(expirationDate, "yyyy-MM-dd HH:mm:ss"), total, subtotal, wallet, totalPaidValue)
    }

    /**
     * ParseException from the order dates is not caught here and passes to the caller.
     */
    @Throws(ParseException::class)
    override fun map(): Entity = SubmitOrder(order.map(), action.map())
}
