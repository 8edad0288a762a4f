/*
 * Lays out one parcel's delivery methods as cells inside a single-select flex box once a cell
 * dimension arrives. On each call it removes the cells whose method id is gone and reuses or
 * creates one cell per method, keyed by id in deliveryCellViews. It binds, sizes and wires each
 * cell's click to onItemClick, then disposes the flex box's observer.
 */
package com.velroren.android.ui.screen.checkout.sub.deliveryMethod

import com.google.android.flexbox.FlexboxLayout
import com.velroren.android.entity.model.Parcel
import com.velroren.nzcodebase.models.NZCellDimension
import delivery.DeliveriesSingleSelectFlexBox
import app.ui2.applyMargins
import app.coroutines.internal.AppUtils

class AddDeliveriesAction(
    private val flexBox: DeliveriesSingleSelectFlexBox,
    private val parcel: Parcel,
    private val onItemClick: (Parcel, Parcel.DeliveryMethod) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        /**
         * Remove items that are not in the current delivery methods.
         */
        val dimen = it as NZCellDimension.Dimension
        val deliveryItems = parcel.deliveryMethods

        val deliveryItemsIds = deliveryItems.map { it.id }
        // filter copies the matching keys into a new list, so removing entries from the map inside
        // forEach does not change the collection being iterated.
        flexBox.deliveryCellViews.keys
            .filter { it !in deliveryItemsIds }
            .forEach {
                flexBox.removeView(flexBox.deliveryCellViews[it])
                flexBox.deliveryCellViews.remove(it)
            }

        /**
         * Add new items and update existing ones.
         */
        for (deliveryItem in parcel.deliveryMethods) {
            // Existing cells keep their place in the flex box; a new cell is appended to it and
            // stored under its method id.
            val view = flexBox.deliveryCellViews.getOrPut(deliveryItem.id) {
                DeliveryCellView(flexBox.context).also(flexBox::addView)
            }
            view.bindDeliveryMethod(deliveryItem)

            val (width, height) = dimen.size
            val layout = FlexboxLayout.LayoutParams(width, height)
            // The end margin is the spacing except for the last cell in each row; with 3 columns,
            // the cell at child index 2 gives (2 + 1) % 3 == 0 and gets 0.
            layout.applyMargins(
                0,
                0,
                dimen.spacing.takeIf { (flexBox.indexOfChild(view) + 1) % dimen.cols != 0 } ?: 0,
                AppUtils.dpToPx(20) / 2
            )
            view.layoutParams = layout

            // The listener is replaced on every call, so it always captures the current parcel and
            // method.
            view.setOnClickListener { onItemClick(parcel, deliveryItem) }
        }
        flexBox.observer?.dispose()
    }

}
