/*
 * Function object that calls onSubmit with the email field's text, but only when isAllValid
 * passes; otherwise nothing happens.
 */
package com.velroren.android.ui.screen.login.view

import app.ui.util.isAllValid

internal class ForgetPasswordEmailEditTextAction(
    val view: ForgetPasswordView
) : () -> Unit {

    override fun invoke() {
        if (view.isAllValid()) {
            val email = view.emailField.text
            view.onSubmit.invoke(email)
        }
    }
}
