package com.velroren.android.ui.screen.myLists.more.delete

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.PageContainer
import app.localization2.MyListsStrings
import app.localization2.SharedStrings

@SuppressLint("ViewConstructor")
internal class ListDeleteView(
    context: Context,
    item: ListItem,
    onNo: () -> Unit,
    onYes: () -> Unit,
) : PageContainer.StatefulContainer.StatefulActionPage(context, retryClicked = onNo) {
    /**
     * Retry does nothing here; the base class gets onNo as its retryClicked.
     */
    override val retryAction: () -> Unit
        get() = { }

    init {
        val rLayout = NaturePromptDialog.PromptContentLayout(context, 0)
        actionBar.title = "${MyListsStrings["delete", "Delete"]} \"${item.name}\""
        // Shared lists are "removed" and own lists are "deleted", so the wording follows isShared.
        when (item.isShared) {
            true -> rLayout.description = MyListsStrings["confirmRemoveList", "Are you sure you want to remove this list?"]
            false -> rLayout.description = MyListsStrings["confirmDeleteList", "Are you sure you want to delete this list?"]
        }
        // No closes the dialog; Yes starts the request and leaves the dialog open until the view
        // model posts.
        rLayout.addOutlinedButton(SharedStrings["no", "No"], onNo)
        rLayout.addSolidButton(SharedStrings["yes", "Yes"], onYes)
        setContentView(rLayout)
        showContent()
    }
}
