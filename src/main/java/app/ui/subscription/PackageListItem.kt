package app.ui.subscription

import com.velroren.android.ui.screen.subscription.list.core.UIPackage

/**
 * Rows of the package list: one header on top, then one row per package.
 */
sealed class PackageListItem {

    object Header : PackageListItem()

    data class PackageItem(val uiPackage: UIPackage) : PackageListItem()
}
