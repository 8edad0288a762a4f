/*
 * Function object forwarding each call to the view's onTermsAccepted callback.
 */
package com.velroren.android.ui.screen.login.view

internal class CheckoutAsGuestTermsAcceptedAction(
    val view: CheckoutAsGuestView
) : () -> Unit {

    override fun invoke() {
        view.onTermsAccepted.invoke()
    }
}
