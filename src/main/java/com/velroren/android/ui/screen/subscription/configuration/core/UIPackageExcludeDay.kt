package com.velroren.android.ui.screen.subscription.configuration.core

import com.velroren.android.entity.model.PackageConfiguration

data class UIPackageExcludeDay(
    val items: List<ExcludeItem>
) {
    data class ExcludeItem(
        val model: PackageConfiguration.DaysOffOption,
        val name: String
    )

    /**
     * A set of value-equal data items, so adding one day twice keeps a single entry.
     */
    val selectedDays: MutableSet<ExcludeItem> = mutableSetOf()

    /** The days that may be left out (the same as [items]). */
    val dayOffOptions: List<ExcludeItem> get() = items
    var onChanged: (() -> Unit)? = null

    /** The same as [onChanged]. */
    var onSelectionChanged: (() -> Unit)?
        get() = onChanged
        set(value) {
            onChanged = value
        }
}
