/*
 * Builds a confirmation dialog for removing products from a list. The title and question switch
 * between singular and plural by item count, No closes the dialog and Yes calls the caller's
 * onConfirm.
 */
package com.velroren.android.ui.screen.myLists.sub

import android.content.Context
import app.localization2.MyListsStrings
import app.localization2.SharedStrings
import com.velroren.android.entity.model.Product
import com.velroren.android.ui.view.NaturePromptDialog

internal class DeleteListItemsDialog(
    context: Context,
    listItems: List<Product>,
    onConfirm: () -> Unit
) : NaturePromptDialog(context) {

    init {
        if (listItems.isEmpty()) dismiss()

        // Worked example: three products give the title "Remove 3 Items", while a single product
        // gives "Remove Item" with no number.
        val count = listItems.size
        if (count == 1) {
            setDialogTitle("${MyListsStrings.getString("remove", "Remove")} ${MyListsStrings.getString("item", "Item")}")
            setTitle(MyListsStrings.getString("confirmRemoveItem", "Are you sure you want to remove this item?"))
        } else {
            setDialogTitle("${MyListsStrings.getString("remove", "Remove")} $count ${MyListsStrings.getString("items", "Items")}")
            setTitle(MyListsStrings.getString("confirmRemoveItems", "Are you sure you want to remove these items?"))
        }

        // Only the No handler calls dismiss() here, while Yes passes onConfirm to addSolidButton
        // unchanged.
        addOutlinedButton(SharedStrings.getString("no", "No")) { dismiss() }
        addSolidButton(SharedStrings.getString("yes", "Yes"), onConfirm)
    }
}
