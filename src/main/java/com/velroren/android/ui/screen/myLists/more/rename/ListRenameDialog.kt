/*
 * A bottom-sheet dialog that renames a list. In onCreate it reads a ListItem from its arguments,
 * shows the item's current name in a RenameListView, and passes the submitted name with the item's
 * id to the view model. When the view model's messages emit a new name, the dialog hands it to the
 * parent fragment's listener and dismisses itself. The listener is taken from the parent in
 * onAttach. The dialog must therefore be shown from a fragment that implements that interface, and
 * its arguments must hold a "list_item" entry.
 */
package com.velroren.android.ui.screen.myLists.more.rename

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.screen.Source
import app.ui.ext.getParcelableCompat
import app.localization2.SharedStrings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.rename.ListRenameViewModel
import app.rename.RenameListView
import renaming.RenameListener as OnListNameChangeListener

class ListRenameDialog : BaseBottomSheetDialogFragmentState<RenameListView, ListRenameViewModel>() {

    // Read on creation, otherwise unused.
    private val source = Source.ListRenameDialog

    private var renameListener: OnListNameChangeListener? = null

    private lateinit var listItem: ListItem

    /**
     * Koin builds the view model with SharedStrings.errorMessage as its constructor parameter.
     */
    override val viewModel: ListRenameViewModel by viewModel {
        parametersOf(SharedStrings.errorMessage)
    }

    fun provideViewModel() = viewModel

    /**
     * This reads the lateinit listItem, so it must run after onCreate has set it; otherwise access
     * throws.
     */
    override fun createContentView(inflater: LayoutInflater) = RenameListView(
        context = requireContext(),
        listName = listItem.name,
        onClose = { dismiss() },
        onNameSubmitted = { newName ->
            viewModel.requestRename(
                listItem.id, newName
            )
        }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Attaching fails fast with a ClassCastException unless the parent fragment implements
            // OnListNameChangeListener.
            renameListener = parentFragment as OnListNameChangeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("implement OnListNameChangeListener interface In your fragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "list_item" argument, or one of another type, throws IllegalArgumentException
        // with this message.
        listItem = requireNotNull(arguments?.getParcelableCompat("list_item", ListItem::class) as ListItem?) { "Pass listItem with newInstance!" }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so dismiss
        // is not called on a torn-down view.
        viewModel.messages.observe(viewLifecycleOwner) { newName ->
            renameListener?.onRenamed(newName)
            dismiss()
        }
    }

    override fun getContentHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
