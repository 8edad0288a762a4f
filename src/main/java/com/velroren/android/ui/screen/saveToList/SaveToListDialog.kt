/*
 * Shows a bottom sheet of items for one product that the user can add or remove, with actions to
 * open a new-list dialog, close the sheet or reload. onCreate reads the product id from the
 * arguments and hands it to the lazily created view model, whose listItems LiveData fills the
 * view's adapter once the view exists.
 */
package com.velroren.android.ui.screen.saveToList

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.architecture.BaseBottomSheetFragment
import com.velroren.android.ui.screen.newList.NewListDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import product.SaveToListListener
import app.refresh.Refreshable
import savetolist.SaveToListView

class SaveToListDialog : BaseBottomSheetDialogFragmentState<SaveToListView, SaveToListViewModel>(),
    Refreshable, BaseBottomSheetFragment.DismissListener {

    /**
     * This delegate resolves the view model lazily on first access, so nothing may read it before
     * onCreate has set productId.
     */
    override val viewModel: SaveToListViewModel by viewModel { parametersOf(productId) }

    private var productId: Int? = null

    private var listener: SaveToListListener? = null
    private var newListDialog: NewListDialog? = null

    override fun createContentView(inflater: LayoutInflater): SaveToListView {
        return SaveToListView(
            requireContext(),
            {
                // Tapping an item already marked added removes it, and tapping any other item adds
                // it.
                if (it.added) {
                    viewModel.requestRemoveFromList(it)
                } else {
                    viewModel.requestAddToList(it)
                }
            },
            {
                // This guard stops repeated taps from stacking new-list dialogs, and onDismissed
                // clears the field so the dialog can open again.
                if (newListDialog == null) {
                    newListDialog = NewListDialog().also { dialog -> dialog.show(childFragmentManager, null) }
                }
            },
            { dismiss() },
            { viewModel.requestItems() }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener stays null when the parent fragment does not implement SaveToListListener,
        // and close events are then dropped.
        listener = parentFragment as? SaveToListListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give null and a missing key gives the default -1, which takeIf turns
        // into null, so either case throws here before any item loads.
        productId = arguments?.getInt("arg_product", -1)
            .takeIf { it != -1 }
            ?: throw IllegalArgumentException("Pass productId with newInstance!")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.listItems.observe(viewLifecycleOwner) {
            contentView?.listAdapter?.setItems(it)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        listener?.onClosed()
        super.onDismiss(dialog)
    }

    override fun getContentHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onDismissed() {
        newListDialog = null
    }

    override fun refresh() {
        viewModel.requestItems()
    }

    companion object {

        const val INITIAL_INDEX = 0
    }
}
