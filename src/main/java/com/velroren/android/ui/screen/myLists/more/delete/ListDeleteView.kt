/*
 * Builds the confirmation content for deleting one list: a title that names the list, a prompt
 * whose wording depends on whether the list is shared, and No and Yes buttons wired to the given
 * callbacks. The content is shown at once, so the page has nothing to load first.
 */
package com.velroren.android.ui.screen.myLists.more.delete

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.PageContainer
import app.localization2.MyListsStrings
import app.localization2.SharedStrings

@SuppressLint("ViewConstructor")
class ListDeleteView(
    context: Context,
    item: ListItem,
    onNo: () -> Unit,
    onYes: () -> Unit,
) : PageContainer.StatefulContainer.StatefulActionPage(context, onDismissClickListener = onNo) {
    /**
     * Retry does nothing here; the base class gets onNo as its dismiss click listener.
     */
    override val retryAction: () -> Unit
        get() = { }

    init {
        val rLayout = NaturePromptDialog.PromptContentLayout(context, 0)
        // For a list named Groceries the title reads Delete "Groceries", with the word localized
        // and falling back to Delete.
        actionBar.setTitle("${MyListsStrings.getString("delete", "Delete")} \"${item.name}\"")
        // Shared lists are "removed" and own lists are "deleted", so the wording follows shared.
        when (item.shared) {
            true -> rLayout.setDescription(MyListsStrings.getString("confirmRemoveList", "Are you sure you want to remove this list?"))
            false -> rLayout.setDescription(MyListsStrings.getString("confirmDeleteList", "Are you sure you want to delete this list?"))
        }
        // No calls the same onNo that the base class also receives as its dismiss listener.
        rLayout.addOutlinedButton(SharedStrings.getString("no", "No"), onNo)
        rLayout.addSolidButton(SharedStrings.getString("yes", "Yes"), onYes)
        setContentView(rLayout)
        showContent()
    }
}
