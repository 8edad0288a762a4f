/*
 * Gathers the whole configuration the screen shows: package, chosen duration, exclude days, date
 * picker, delivery times, SKUs and total price. Change notices from three of the sub-states are
 * routed into one listener that receives this configuration.
 */
package com.velroren.android.ui.screen.subscription.configuration.core

import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.PackageConfiguration

data class UIPackageConfiguration(
    val model: PackageConfiguration,
    val packageDetail: Package.Detail,
    val selectedDurationDelivery: Package.Detail.DurationDelivery,
    val uiPackageExcludeDay: UIPackageExcludeDay,
    val uiDatePicker: UIDatePicker,
    val uiPackageDeliveryTime: UIPackageDeliveryTime,
    val totalPrice: UiPrice,
    val skusWithCount: List<Package.Detail.Sku.WithCount>,
    val onDataChangedListener: (UIPackageConfiguration) -> Unit
) {
    /**
     * Every construction, copy() included, overwrites onChanged on the sub-state objects it is
     * given. A copy shares those objects, so the listener receives the instance built last.
     */
    init {
        uiPackageDeliveryTime.onChanged = { onDataChangedListener(this) }
        uiPackageExcludeDay.onChanged = { onDataChangedListener(this) }
        uiDatePicker.onChanged = { onDataChangedListener(this) }
    }
}
