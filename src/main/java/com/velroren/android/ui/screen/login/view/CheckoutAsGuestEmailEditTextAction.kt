/*
 * Function object that, only when isAllValid passes, calls onSubmit with the email text first and
 * the name text second.
 */
package com.velroren.android.ui.screen.login.view

import app.ui.util.isAllValid

internal class CheckoutAsGuestEmailEditTextAction(
    val view: CheckoutAsGuestView
) : () -> Unit {

    override fun invoke() {
        if (view.isAllValid()) {
            val name = view.nameField.text
            val email = view.emailField.text

            view.onSubmit(email, name)
        }
    }
}
