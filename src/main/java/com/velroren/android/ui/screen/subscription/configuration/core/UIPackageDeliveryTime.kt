package com.velroren.android.ui.screen.subscription.configuration.core

import color.ColorValue
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.PackageConfiguration

data class UIPackageDeliveryTime(
    val model: Package.Detail,
    val items: List<Item>
) {
    /**
     * Body properties stay out of equals, hashCode and copy; a copy starts unselected and unwired.
     */
    var selectedItem: Item? = null
    var onChanged: (() -> Unit)? = null

    /** The chosen time, under the name the configuration view reads. */
    val selectedTime: Item? get() = selectedItem

    data class Item(
        val model: PackageConfiguration.DeliveryTimeOption,
        val text: String,
        val badgeText: String,
        val badgeColor: ColorValue
    ) {
        /** The delivery time option of this item (as [model]). */
        val first: PackageConfiguration.DeliveryTimeOption get() = model
    }
}
