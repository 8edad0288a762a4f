/*
 * Compares order list items for DiffUtil. Both checks use equality, so an item only counts as the
 * same item when it is fully equal, and an edited order is treated as a removal plus an insertion
 * rather than a change in place.
 */
package app.orderlist.ui

import androidx.recyclerview.widget.DiffUtil
import app.orderlist.UIOrderList

class OrderDiffCallback : DiffUtil.ItemCallback<UIOrderList.OrderListItem>() {
    override fun areContentsTheSame(oldItem: UIOrderList.OrderListItem, newItem: UIOrderList.OrderListItem): Boolean {
        return newItem == oldItem
    }

    /**
     * True when the two items compare equal.
     */
    override fun areItemsTheSame(oldItem: UIOrderList.OrderListItem, newItem: UIOrderList.OrderListItem): Boolean {
        return oldItem == newItem
    }

    companion object {
        /**
         * One shared callback, passed by OrderListAdapter to its paging base class.
         */
        val instance: OrderDiffCallback = OrderDiffCallback()
    }
}
