package com.velroren.android.ui.screen.navigator

/**
 * Click of the drawer's "Change Area" row: runs the drawer's onClickCountry, which opens the area
 * selection for the current country.
 */
internal class DrawerViewListener(val view: HomeDrawer) : () -> Unit {
    override fun invoke() {
        view.onClickCountry()
    }
}
