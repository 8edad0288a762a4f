/*
 * Pairs a Calculate result with its total amount as a UiPrice.
 */
package app.checkout

import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Calculate

data class UiCalculate(
    val calculate: Calculate,
    val totalAmountPrice: UiPrice,
)
