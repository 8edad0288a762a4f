/*
 * Turns a delivery time option from the package configuration into the item shown in the delivery
 * time list. The item keeps the option as its model, next to the option's title, badge text and
 * badge color.
 */
package com.velroren.android.ui.screen.subscription.configuration.core

import android.graphics.Color
import color.ColorValue
import com.velroren.android.entity.model.PackageConfiguration
import app.localization2.AppColors

fun PackageConfiguration.DeliveryTimeOption.toDeliveryTimeItem(): UIPackageDeliveryTime.Item {
    val text = this.title
    val badgeText = this.badge.title
    // Falls back to the default color when the badge color can't be parsed
    val badgeColor = try {
        // Color.parseColor accepts strings such as "#RRGGBB" or named colors and throws
        // IllegalArgumentException for anything else.
        ColorValue(Color.parseColor(this.badge.color))
    } catch (e: Exception) {
        AppColors.TabColors.TAB_FILL
    }

    return UIPackageDeliveryTime.Item(
        model = this,
        text = text,
        badgeText = badgeText,
        badgeColor = badgeColor
    )
}
