/*
 * Shows a bottom sheet of actions for one list item, built from a MoreDialogMode read from the
 * arguments in onCreate. Each action lambda given to MoreDialog either reports to the parent
 * fragment's optional listeners, shares the item, or opens a child rename or delete dialog.
 * Results from those child dialogs come back through onRenamed and onDeleted, which tell the
 * completion listener whether the item was deleted and then close the sheet.
 */
package com.velroren.android.ui.screen.myLists.more

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import auth.AuthenticationManager
import app.ui.ext.getParcelableCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.architecture.BaseBottomSheetFragment
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myLists.more.delete.ListDeleteDialog
import com.velroren.android.ui.screen.myLists.more.rename.ListRenameDialog
import com.velroren.android.ui.screen.myLists.more.sub.MoreDialogMode
import app.viewmodel.OnListDeleteListener
import app.more.ui.MoreDialog
import org.koin.android.ext.android.inject
import renaming.RenameListener
import app.coroutines.internal.AppUtils

class MoreDialogFragment : BaseBottomSheetFragment<MoreDialog>()
    , BaseBottomSheetFragment.DismissListener
    , RenameListener
    , OnListDeleteListener {

    companion object

    // Set in onCreate, which the fragment lifecycle runs before createContentView reads it;
    // reading it earlier throws.
    private lateinit var mode: MoreDialogMode

    // Non-null while a child dialog created here is tracked; the null checks in the action lambdas
    // use it to avoid showing a second copy.
    private var renameDialog: ListRenameDialog? = null
    private var deleteDialog: ListDeleteDialog? = null

    private val lazyDependency: AuthenticationManager by inject()

    // Filled in onAttach from the parent fragment only; each stays null when the parent doesn't
    // implement that interface, so the matching calls are skipped.
    private final var completionListener: CompletionListener? = null
    private final var listItemListener: ListItemSelectionListener? = null
    private final var moreActionListener: MoreActionListener? = null

    init {
        // Touches the screen source object
        Source.MoreDialog
    }

    override fun getContentHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun createContentView(inflater: LayoutInflater): View {
        return MoreDialog(
            requireContext(),
            mode,
            {
                listItemListener?.onItemSelected(listItem = mode.listItem)
                moreActionListener?.onItemAction()
                dismiss()
            },
            {
                // Shares only when a current profile exists; the sheet is dismissed either way.
                lazyDependency.currentProfile()?.let {
                    with(AppUtils) { mode.listItem.shareListItem(requireContext(), it) }
                }
                dismiss()
            },
            {
                // A repeated tap while the reference is set does nothing until onDismissed clears
                // it.
                if (renameDialog == null) {
                    renameDialog = ListRenameDialog()
                        .apply { arguments = bundleOf("list_item" to mode.listItem) }
                        .also { it.show(childFragmentManager, null) }
                }
            },
            {
                moreActionListener?.onCancelled()
                dismiss()
            },
            {
                if (deleteDialog == null) {
                    deleteDialog = ListDeleteDialog()
                        .apply { arguments = bundleOf("list_item" to mode.listItem) }
                        .also { it.show(childFragmentManager, null) }
                }
            },
            {
                dismiss()
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        completionListener = parentFragment as? CompletionListener
        listItemListener = parentFragment as? ListItemSelectionListener
        moreActionListener = parentFragment as? MoreActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // checkNotNull throws IllegalStateException when the fragment was created without an
        // "arg_mode" argument.
        mode = checkNotNull(arguments?.getParcelableCompat("arg_mode", MoreDialogMode::class))
    }

    override fun onRenamed(newName: String) {
        // Rename and delete both close the sheet, differing only in the deleted flag passed to the
        // parent.
        completionListener?.onCompleted(deleted = false)
        dismiss()
    }

    override fun onDeleted(listName: String) {
        completionListener?.onCompleted(deleted = true)
        dismiss()
    }

    override fun onDismissed() {
        // Clearing both references lets the next rename or delete tap build a fresh child dialog.
        renameDialog = null
        deleteDialog = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .also {
                setupBottomSheet(it as BottomSheetDialog) {
                    // True whenever the scroll view is not at its top, and also when the content
                    // or its scroll view is null, since null differs from 0.
                    contentView?.scrollView?.scrollY != 0
                }
            }
    }

    interface CompletionListener {
        fun onCompleted(deleted: Boolean)
    }

    interface ListItemSelectionListener {
        fun onItemSelected(listItem: ListItem)
    }

    interface MoreActionListener {
        fun onItemAction()
        fun onCancelled()
    }
}
