/*
 * Binds a paged list of a header and order cards into a RecyclerView. getItemViewType maps each
 * position to a view type, and onCreateViewHolder builds the matching OrderCard, header view or
 * blank placeholder. onBindViewHolder then casts the view back and fills it from the item, so
 * these three mappings must stay in step. Click callbacks are handed to the views when they are
 * created, and OrderDiffCallback decides which items changed between pages.
 */
package app.orderlist.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import app.ui.click.ClickListener
import com.velroren.android.entity.model.Order
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.android.ui.view.Typography
import app.ui.components.OrderCard
import com.velroren.nzcodebase.models.NZCellDimension
import util.DateFormatter
import app.launch.ScreenSizeTracker
import app.ui2.RecyclerLayoutParams
import app.localization.LocalizationManager
import app.orderlist.UIOrder
import app.orderlist.UIOrderList
import app.ui.util.PriceTextBuilder
import app.localization2.AppColors
import app.localization2.OrderStrings
import styling.ViewStyler
import app.coroutines.internal.AppUtils
import app.ui.AttributedStringBuilder

class OrderListAdapter(
    val onItemClick: (UIOrder) -> Unit,
    val onPrimaryActionClick: (UIOrder) -> Unit,
    val onSecondaryActionClick: (UIOrder) -> Unit,
    val onOrderFilterClick: () -> Unit,
    val onExploreProductsClick: () -> Unit
) : BasePagingAdapter<UIOrderList.OrderListItem, View>(OrderDiffCallback.instance) {
    /**
     * Worked out once, at construction, from the screen width at that moment. Cards created later
     * keep this size even if the screen size changes.
     */
    val cellSize: NZCellDimension.Dimension =
        NZCellDimension.Factory.fixedHeightDefault(AppUtils.dpToPx(330), AppUtils.dpToPx(20))
            .calculate(ScreenSizeTracker.currentSize.width)

    /**
     * Only order items pass their UIOrder to onItemClick; headers and not-yet-loaded positions do
     * nothing.
     */
    override fun bindCellView(cellView: View, position: Int) {
        val modelItem: UIOrderList.OrderListItem? = this.getItem(position)
        if (modelItem != null && modelItem !is UIOrderList.OrderListItem.Header && modelItem is UIOrderList.OrderListItem.OrderItem) {
            this.onItemClick.invoke(modelItem.order)
        }
    }

    override fun onBindViewHolder(
        holder: CellViewHolder<View>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)

        val orderItem: UIOrderList.OrderListItem? = this.getItem(position)
        if (orderItem != null) {
            val cellView = holder.view
            if (orderItem is UIOrderList.OrderListItem.Header) {
                // This cast is sound only because view type 2, and so OrderListHeaderCellView, is
                // chosen for headers.
                val headerView = cellView as OrderListHeaderCellView

                // The empty state is visible (0) only when the header is the sole item, and gone
                // (8) otherwise. With a header and 3 orders, itemCount is 4, so it is hidden.
                headerView.emptyStateView.setVisibility(if (this.itemCount == 1) 0 else 8)
                headerView.titleView.setText(orderItem.selectedTab.title)
                val filterTitle = orderItem.selectedFilter.title
                // The filter title serves as both the lookup key and the fallback text.
                val localizedTitle =
                    LocalizationManager.getInstance().getLocalizedString(filterTitle, filterTitle)
                headerView.sortLabel.setText(localizedTitle)
            } else if (orderItem is UIOrderList.OrderListItem.OrderItem) {
                val orderCell = cellView as OrderCard

                val uiOrder = orderItem.order
                val order = uiOrder.model

                val titleText = orderCell.titleText
                // Two lines: a regular "Order ID" label in the active tab colour, then the order
                // code in medium weight.
                val titleBuilder = AttributedStringBuilder()
                titleBuilder.append(
                    OrderStrings.getString("id", "Order ID"),
                    AttributedStringBuilder.Attribute(Typography.R14, AppColors.TabColors.TAB_ACTIVE)
                )
                titleBuilder.append("\n", null)
                titleBuilder.append(order.code, AttributedStringBuilder.Attribute(Typography.M14))
                ViewStyler.setAttributedText(titleText, titleBuilder)

                val icon = orderCell.icon
                val drawable = icon.getBackground() as GradientDrawable
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse, which would fail the whole bind.
                drawable.setColor(Color.parseColor(order.status.color))
                icon.setIcon(order.status.resourceIcon)

                val statusBadge = orderCell.statusBadge
                val background2 = statusBadge.getBackground() as GradientDrawable
                background2.setColor(Color.parseColor(order.status.color))

                val textColor = order.status.textColor
                // With no text colour, the badge keeps whatever colour this recycled view was last
                // given.
                if (textColor != null) {
                    statusBadge.setTextColor(Color.parseColor(textColor))
                }
                statusBadge.setText(order.status.text)

                orderCell.orderItemsRow.valueText.text = order.items.size.toString()
                val uiPrice = uiOrder.uiPrice
                val smallPrice = PriceTextBuilder.buildSmallPrice(uiPrice.value)

                val context = orderCell.getContext()
                orderCell.totalPaymentRow.valueText.text = smallPrice.buildSpannable(context)

                orderCell.dateRow
                    .valueText.text = DateFormatter.formatWith("MMM,dd,yyyy-HH:mm", order.date)

                orderCell.deliveryRow.valueText.text = order.address.name
                val address = order.address
                orderCell.footer.setText(address.text)

                val infoRow = orderCell.infoRow
                // The info row is shown only for orders whose status type is PAYMENT.
                infoRow.setVisibility(if (order.status.type == Order.Status.Type.PAYMENT) 0 else 8)

                val expireAt = order.expireAt
                if (expireAt != null) {
                    val formatTime = DateFormatter.formatTime(expireAt)
                    infoRow.setText(
                        OrderStrings.getString(
                            "pendingMessage",
                            "You have until [Time] to complete your purchase"
                        ).replace("[Time]", formatTime)
                    )
                } else {
                    // Cleared so that a recycled row does not keep an earlier order's deadline.
                    infoRow.setText("")
                }

                val shipmentView = orderCell.shipmentView
                // The action button depends on the position of the status type in its enum.
                when (order.status.type.ordinal) {
                    // 4 is INVISIBLE, so the button keeps its space in the card. Ordinals with no
                    // branch here, 8 and up, leave the visibility and text from the last binding.
                    0 -> shipmentView.setVisibility(4)
                    1, 2, 3, 5, 6, 7 -> {
                        shipmentView.setVisibility(0)
                        shipmentView
                            .setText(OrderStrings.getString("reorder", "Reorder"))
                    }

                    4 -> {
                        shipmentView.setVisibility(0)
                        val payNowBuilder = AttributedStringBuilder()
                        val payNowText = OrderStrings.getString("payNow", "Pay Now")
                        val payNowPrice = PriceTextBuilder.buildSmallPrice(uiPrice.value)

                        val cellContext = orderCell.getContext()
                        // The string concatenation turns the price spannable into plain text, so
                        // only its characters, not its styling, reach the button.
                        payNowBuilder.append(
                            payNowText + " (" + payNowPrice.buildSpannable(cellContext) + ")",
                            null
                        )
                        ViewStyler.setAttributedText(shipmentView, payNowBuilder)
                    }
                }
                // Set for every order cell, whichever branch above ran.
                shipmentView
                    .setOnClickListener(ClickListener(order, orderCell, uiOrder, 1))
            }
        }
    }

    /**
     * Unloaded paging positions arrive as null and get their own type, 3. Any other item subtype
     * throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item = this.getItem(position)
        return if (item is UIOrderList.OrderListItem.OrderItem) {
            1
        } else if (item is UIOrderList.OrderListItem.Header) {
            2
        } else if (item == null) {
            3
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Type 3, and any unknown type, gets an empty View as a placeholder until the item loads.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<View> {
        val fallbackView: View

        when (viewType) {
            1 -> {

                val context = parent.getContext()
                val orderCell = OrderCard(
                    context,
                    this.onPrimaryActionClick,
                    this.onSecondaryActionClick
                )

                orderCell.setLayoutParams(
                    RecyclerLayoutParams(
                        this.cellSize.size.width,
                        this.cellSize.size.height
                    )
                )
                return CellViewHolder(orderCell)
            }

            2 -> {

                val context2 = parent.getContext()
                val headerView = OrderListHeaderCellView(
                    context2,
                    this.onExploreProductsClick,
                    this.onOrderFilterClick
                )
                headerView.setLayoutParams(RecyclerLayoutParams.createMatchWidthWrapHeight())
                return CellViewHolder(headerView)
            }

            else -> {

                fallbackView = View(parent.getContext())
            }
        }
        return CellViewHolder(fallbackView)
    }
}
