/*
 * Shows a bottom sheet that asks whether to delete a list item passed in the fragment arguments,
 * and reports back to the parent fragment when it is done. onAttach binds the parent as the
 * listener, onCreate reads the item, and only then can the lazily built view model be created with
 * that item. The view's Yes button starts requestDelete. When the view model posts the list name
 * on errorEvent, the dialog passes it to the listener and dismisses itself.
 */
package com.velroren.android.ui.screen.myLists.more.delete

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import ui.base.ErrorViewModel
import app.viewmodel.ListItemViewModel as ListDeleteViewModel
import app.viewmodel.OnListDeleteListener
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.screen.Source
import app.ui.ext.getParcelableCompat
import app.localization2.SharedStrings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ListDeleteDialog : BaseBottomSheetDialogFragmentState<ListDeleteView, ListDeleteViewModel>() {
    lateinit var listItem: ListItem
    /**
     * Koin resolves this lazily, so onCreate must set listItem before the first access from
     * createContentView or onViewCreated; otherwise reading the lateinit property throws.
     */
    override val viewModel: ListDeleteViewModel by viewModel {
        parametersOf(listItem, SharedStrings.errorMessage)
    }
    private var listener: OnListDeleteListener? = null
    private val source = Source.ListDeleteDialog

    override fun getContentHeight(): Int = -2

    val screenViewModel: ErrorViewModel
        get() = viewModel // access viewmodel in base class

    override fun createContentView(inflater: LayoutInflater): View {
        return ListDeleteView(
            context = requireContext(),
            item = listItem,
            onNo = { dismiss() },
            onYes = { viewModel.requestDelete() },
        )
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The dialog must be shown as a child of a fragment that implements
            // OnListDeleteListener; any other parent fails at attach time with a descriptive
            // ClassCastException.
            listener = parentFragment as OnListDeleteListener
        } catch (e: ClassCastException) {
            throw ClassCastException("implement OnListDeleteListener interface In your fragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must store the item under the key list_item; a missing bundle or value throws
        // instead of leaving listItem unset.
        listItem = this.arguments?.getParcelableCompat("list_item", ListItem::class) as ListItem?
            ?: throw IllegalArgumentException(
                "Pass listName with newInstance!"
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The posted value is the list name, so for a list named Groceries the observer calls
        // onDeleted with Groceries and then closes the sheet.
        viewModel.errorEvent.observe(viewLifecycleOwner) { newName ->
            listener?.onDeleted(newName)
            dismiss()
        }
    }
}
