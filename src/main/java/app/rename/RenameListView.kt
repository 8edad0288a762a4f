/*
 * Reuses NewListView for renaming. The title is the localized rename word, falling back to
 * "Rename", followed by the current list name in quotes. The button shows the same word.
 */
package app.rename

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.ui.screen.newList.NewListView
import app.localization2.MyListsStrings

@SuppressLint("ViewConstructor")
class RenameListView(context: Context, listName: String, onClose: () -> Unit, onNameSubmitted: (String) -> Unit) : NewListView(context, onClose, onNameSubmitted) {

    init {
        actionBar.setTitle("${MyListsStrings.getString("rename", "Rename")} \"${listName}\"")
        button.text = MyListsStrings.getString("rename", "Rename")
    }
}
