/*
 * Builds a confirmation prompt for deleting one address: a dialog title, a question naming the
 * address, and two buttons; "No" dismisses the prompt, while the "Yes" handler runs onConfirm and
 * does not call dismiss itself.
 */
package com.velroren.android.ui.screen.myAddresses.sub

import android.content.Context
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.view.NaturePromptDialog
import app.localization2.AddressStrings
import app.localization2.SharedStrings
import app.ui.AttributedStringBuilder

class RemoveAddressPromptBottomSheetDialog(
        context: Context,
        address: Address,
        onConfirm: () -> Unit
) : NaturePromptDialog(context) {

    init {
        setDialogTitle(
                AddressStrings.getString("deleteAddress", "Delete Address")
        )

        // The builder's spannable is turned into a plain String, so any styling is lost; an
        // address named Home gives: Are you sure you want to delete "Home"?
        setTitle(
                AttributedStringBuilder().apply {
                    append(AddressStrings.getString("confirmDeletion", "Are you sure you want to delete"))
                    append(" \"")
                    append(address.name)
                    append("\"?")
                }.buildSpannable(context).toString()
        )

        addOutlinedButton(SharedStrings.getString("no", "No")) { dismiss() }
        addSolidButton(SharedStrings.getString("yes", "Yes")) { onConfirm() }
    }
}
