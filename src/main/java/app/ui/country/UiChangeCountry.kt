/*
 * Pairs an app locale with a flag marking it as selected.
 */
package app.ui.country

import locale.AppLocale

data class UiChangeCountry(
    val appLocale: AppLocale,
    val isSelected: Boolean,
)
