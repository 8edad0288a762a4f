/*
 * Wraps a Notify with its locale and SKU; area and isAreaMissing are computed once, at
 * construction, from model.area.
 */
package app.ui.notify

import locale.AppLocale
import com.velroren.android.core.product.UiSku
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Notify

data class UiNotify(
    val model: Notify,
    val appLocale: AppLocale,
    val uiSku: UiSku.IndependentUiSku,
) {
    val area: Area? = model.area
    val isAreaMissing: Boolean = area == null
}
