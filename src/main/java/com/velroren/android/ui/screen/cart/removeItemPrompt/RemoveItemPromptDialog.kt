/*
 * Builds a confirmation dialog for removing one cart item. The description text depends on the
 * item's count, with the product name and count filled into placeholders. Cancel dismisses the
 * dialog, and remove passes the item to onConfirm.
 */
package com.velroren.android.ui.screen.cart.removeItemPrompt

import android.content.Context
import com.velroren.android.ui.screen.cart.sub.UiCart
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.Typography
import app.localization2.CartStrings

class RemoveItemPromptDialog(
    context: Context,
    cartItem: UiCart.Item,
    val onConfirm: (UiCart.Item) -> Unit,
) : NaturePromptDialog(context) {

    init {
        setDialogTitle(CartStrings.getString("removeItems", "Remove Items"))
        content.setDescriptionTypography(Typography.R16)

        // A count of exactly 1 uses the text without a quantity; a count of 3 would instead read
        // "remove 3 items".
        if (cartItem.count == 1) {
            content.setDescription(
                CartStrings.getString(
                    "removeDescriptionSingle",
                    "Are you sure to remove [productName] from your cart?"
                )
                    .replace(
                        "[productName]",
                        cartItem.sku.independent.product.name,
                    )
            )
        } else {
            // [skuCount] is replaced before [productName], so a product name containing
            // "[skuCount]" stays literal.
            content.setDescription(
                CartStrings.getString("removeDescription", "Are you sure to remove [skuCount] items [productName] from your cart?")
                    .replace(
                        "[skuCount]",
                        cartItem.count.toString(),
                    )
                    .replace(
                        "[productName]",
                        cartItem.sku.independent.product.name,
                    )
            )
        }

        addSolidButton(CartStrings.getString("noCancel", "No, Cancel")) { dismiss() }
        addOutlinedButton(CartStrings.getString("yesRemove", "Yes, Remove")) {
            onConfirm(cartItem)
        }
    }
}
