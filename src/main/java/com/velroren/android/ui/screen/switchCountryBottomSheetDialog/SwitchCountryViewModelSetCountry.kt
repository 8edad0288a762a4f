/*
 * Only empties the cart, and the dialog waits for this before saving the country.
 */
package com.velroren.android.ui.screen.switchCountryBottomSheetDialog

suspend fun SwitchCountryViewModel.setCountry() {
    cartManager.removeAll()
}
