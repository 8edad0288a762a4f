/*
 * Function object forwarding each call to the view's onContinue callback.
 */
package com.velroren.android.ui.screen.login.view

internal class CheckoutAsGuestContinueAction(
    val view: CheckoutAsGuestView
) : () -> Unit {

    override fun invoke() {
        view.onContinue.invoke()
    }
}
