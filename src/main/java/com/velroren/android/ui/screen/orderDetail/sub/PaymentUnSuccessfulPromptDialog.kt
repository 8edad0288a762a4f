/*
 * Prompt dialog shown after a failed payment, with a localized title and message and two buttons
 * that forward to the onBackToHome and onTryAgain callbacks. Each string is looked up by key with
 * an English default given alongside.
 */
package com.velroren.android.ui.screen.orderDetail.sub

import android.content.Context
import com.velroren.android.ui.view.NaturePromptDialog
import app.localization2.OrderStrings

class PaymentUnSuccessfulPromptDialog(
    context: Context,
    onBackToHome: () -> Unit,
    onTryAgain: () -> Unit,
) : NaturePromptDialog(context) {
    init {
        with(OrderStrings) {
            setDialogTitle(getString("paymentUnsuccessful", "Payment Unsuccessful!"))
            setPromptMessage(
                getString(
                    "errorPayment",
                    "There was an error completing your payment, please try again or choose a different payment method."
                )
            )
            // Back to Home is the outlined secondary action, and Try Again is the solid primary
            // one.
            addOutlinedButton(getString("backToHome", "Back to Home")) { onBackToHome() }
            addSolidButton(getString("tryAgain", "Try Again")) { onTryAgain() }
        }
    }
}
