/*
 * Maps one order tab entry (status key, title and count) into the OrderTab model, with missing
 * keys defaulting to empty strings and zero.
 */
package com.velroren.android.network.model.dao

import entity.Entity
import app.result.Parseable
import app.model.OrderTab
import json.FieldAlias

data class OrderTabDAO(
    @FieldAlias("status") private var status: String = "",
    @FieldAlias("title") private var title: String = "",
    @FieldAlias("count") private var count: Int = 0
) : Parseable<OrderTab> {
    override fun map(): OrderTab = OrderTab(
        status = status,
        count = count,
        title = title
    )
}
