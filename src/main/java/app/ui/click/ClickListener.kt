/*
 * Serves two click actions from one class, with cases choosing how the three untyped fields are
 * cast. Case 0 passes the parcel and delivery method to the callback; any other value treats them
 * as order, card and UI order. A field of the wrong type throws ClassCastException at click time,
 * not at construction.
 */
package app.ui.click

import android.view.View
import app.functions.Function2
import app.orderlist.UIOrder
import app.ui.components.OrderCard
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.Parcel

class ClickListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val cases: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (cases) {
            0 -> {
                val onDeliveryMethodClickListener = first as Function2<Parcel, Parcel.DeliveryMethod, Unit>
                val parcel = second as Parcel
                val deliveryMethod = third as Parcel.DeliveryMethod
                onDeliveryMethodClickListener.invoke(parcel, deliveryMethod)
            }
            else -> {

                val order = first as Order
                val card = second as OrderCard
                val uiOrder = third as UIOrder

                // PAYMENT opens payment, the six listed statuses offer reorder, and any other
                // status does nothing.
                when (order.status.type) {
                    Order.Status.Type.PAYMENT -> {
                        card.onPayClick(uiOrder)
                    }

                    Order.Status.Type.DELIVERED,
                    Order.Status.Type.CANCELED,
                    Order.Status.Type.EXPIRED,
                    Order.Status.Type.ADDRESS,
                    Order.Status.Type.ON_THE_WAY,
                    Order.Status.Type.UNKNOWN,
                    -> {
                        card.onReorderClick(uiOrder)
                    }

                    else -> Unit
                }
            }
        }
    }
}
