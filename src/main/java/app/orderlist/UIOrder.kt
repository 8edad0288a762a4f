/*
 * Couples an order model with the price prepared for display.
 */
package app.orderlist

import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Order

data class UIOrder(
    val model: Order,
    val uiPrice: UiPrice,
)
