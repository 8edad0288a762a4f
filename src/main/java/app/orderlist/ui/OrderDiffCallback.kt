package app.orderlist.ui

import androidx.recyclerview.widget.DiffUtil
import app.orderlist.UIOrderList

class OrderDiffCallback : DiffUtil.ItemCallback<UIOrderList.OrderListItem>() {
    /**
     * True only when the two items compare equal.
     */
    override fun areContentsTheSame(oldItem: UIOrderList.OrderListItem, newItem: UIOrderList.OrderListItem): Boolean {
        return newItem == oldItem
    }

    /**
     * Always false, whatever the items.
     */
    override fun areItemsTheSame(oldItem: UIOrderList.OrderListItem, newItem: UIOrderList.OrderListItem): Boolean {
        return false
    }

    companion object {
        /**
         * One shared stateless instance serves every adapter.
         */
        val instance: OrderDiffCallback = OrderDiffCallback()
    }
}
