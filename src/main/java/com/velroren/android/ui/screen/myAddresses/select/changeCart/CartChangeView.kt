/*
 * Builds the prompt page for the cart change dialog: a title, a short explanation, and Cancel and
 * Update Cart buttons wired to the callbacks the caller passes in. The whole layout is built in
 * init and shown at once, so the page starts in its content state. onCancel also goes to the
 * superclass.
 */
package com.velroren.android.ui.screen.myAddresses.select.changeCart

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.PageContainer
import app.localization2.CartStrings

/**
 * Suppressed because the constructor takes callbacks, so the view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class CartChangeView(
    context: Context,
    onUpdate: ()->Unit,
    onCancel: ()->Unit
): PageContainer.StatefulContainer.StatefulActionPage(context, onCancel) {
    /**
     * Only switches the page to loading, and retryAction is a no-op, so nothing is fetched again
     * from here.
     */
    override fun onRetry() { showLoading(true) }
    init {
        NaturePromptDialog.PromptContentLayout(context, 0).apply {

            actionBar.title = CartStrings.getString("cartChange", "Cart Change")
            setDescription(CartStrings.getString("cartUpdateReview",
                "Some products in cart might be unavailable at this address. Update cart to review them or cancel changing your current address."))
            addOutlinedButton(text = CartStrings.getString("cancel", "Cancel"), action = onCancel)
            addSolidButton(text = CartStrings.getString("updateCart", "Update Cart"), action = onUpdate)
            setContentView(this)
        }

        // Nothing has to load before the user chooses, so the content is shown right away.
        showContent()
    }

    // Retrying does nothing on this page
    override val retryAction: () -> Unit
        get() = {}
}
