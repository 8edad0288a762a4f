/*
 * Holds one order-list screen state: tabs, filters, their current selections and a paged flow of
 * list items.
 */
package app.orderlist

import androidx.paging.PagingData
import app.model.OrderFilter
import app.model.OrderTab
import kotlinx.coroutines.flow.Flow

data class UIOrderList(
    val tabs: List<OrderTab>,
    val filters: List<OrderFilter>,
    val selectedTab: OrderTab,
    var selectedFilter: OrderFilter,
    val pagingFlow: Flow<PagingData<OrderListItem>>
) {
    /**
     * Each paged item is either a header echoing the selected tab and filter or one order row.
     */
    sealed class OrderListItem {
        data class Header(
            val selectedTab: OrderTab,
            val selectedFilter: OrderFilter
        ) : OrderListItem()

        data class OrderItem(
            val order: UIOrder
        ) : OrderListItem()
    }
}
