/*
 * Loads pages of orders from UserApi for one tab and filter, both fixed at construction. Each page
 * request passes its paging key through unchanged.
 */
package app.orderlist.ui

import app.model.OrderFilter
import app.model.OrderTab
import app.paging.model.ModelPagingSource
import app.network.repository.UserApi

class OrderPagingSource(
    val userRepository: UserApi,
    val orderTab: OrderTab,
    val orderFilter: OrderFilter
) : ModelPagingSource<com.velroren.android.entity.model.Order>() {
    override suspend fun fetchPage(key: String?) =
        this.userRepository.getOrders(this.orderTab, this.orderFilter, key)
}
