/*
 * Adapts a HomeDrawer into a no-argument function that calls its onCloseClick.
 */
package com.velroren.android.ui.screen.navigator

internal class DrawerCloseAction(val view: HomeDrawer) : () -> Unit {
    override fun invoke() {
        view.onCloseClick()
    }
}
