/*
 * Shows the user's lists in a MyListsView, with tabs, a more-options dialog, a new-list dialog and
 * a free-shipping snack bar. createView builds the view and gives it callbacks that open a list's
 * products, open the dialogs or pass actions to MyListViewModel. onViewCreated then observes the
 * view model's list, tab and deep-link events and pushes them into the view. The dialogs report
 * back through the listener methods, which reload the lists or add an item to the cart. Reloads
 * also come from a rename fragment result and from refresh.
 */
package com.velroren.android.ui.screen.myLists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import ui.base.StageStateViewModel
import androidx.core.os.bundleOf
import com.velroren.android.core.freeShipping.FreeShippingSnackBarController
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myLists.more.MoreDialogFragment
import com.velroren.android.ui.screen.myLists.more.sub.MoreDialogMode
import com.velroren.android.ui.screen.newList.NewListDialog
import com.velroren.android.ui.screen.norbeVik.core.NorbeVikScreenArgs
import styling.ViewStyler
import app.localization2.SharedStrings
import app.mylists.MyListsFragmentArgs
import app.mylists.MyListsView
import navigation.ProductsOfListNavAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.refresh.Refreshable
import org.koin.core.parameter.parametersOf

class MyListsFragment :
    BaseFragmentVMState<MyListsView, MyListViewModel>(),
    MoreDialogFragment.CompletionListener,
    MoreDialogFragment.ListItemSelectionListener,
    Refreshable {
    override val source: Source get() = Source.MyList

    private val navArgs: MyListsFragmentArgs by navArgs()

    override val viewModel: MyListViewModel by viewModel {
        // The view model is created lazily on first access, with the navigation requirements, the
        // shared error message and the MyList source as Koin parameters.
        parametersOf(navArgs.screenArgs.requirements, SharedStrings.errorMessage, Source.MyList)
    }
    override val stateViewModel: MyListViewModel get() = viewModel
    override fun isViewCached() = true

    private var moreDialogFragment: MoreDialogFragment? = null
    private var newListDialog: NewListDialog? = null
    private val freeShippingSnackBar = FreeShippingSnackBarController(this, true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view as MyListsView?)?.actionBottomView.apply {
            freeShippingSnackBar.anchorView = this
            freeShippingSnackBar.snackBar?.setAnchorView(this)
        }
        freeShippingSnackBar.bottomContainer = (this.view as MyListsView?)?.recyclerView

        viewModel.listItemsEvent.observe(viewLifecycleOwner) { myLists ->
            (this@MyListsFragment.view as MyListsView?)?.apply {
                // The scroll to the top runs only once the new list has been applied, so it lands
                // on the new first row.
                listsAdapter.submitList(myLists) { recyclerView.scrollToPosition(0) }
            }
        }

        viewModel.tabsEvent.observe(viewLifecycleOwner) { tabs ->
            val viewWithTabs = this.view as MyListsView?
            viewWithTabs?.apply {
                tabListAdapter.setItems(tabs)
                // The tab strip is made visible even when the tab list is empty.
                recyclerView2.isVisible = true
            }
            // On an empty tab list nothing is selected; otherwise the first tab starts selected.
            tabs.firstOrNull()?.let { viewWithTabs?.tabListAdapter?.selectTab(it) }
        }

        viewModel.deepLinkUriEvent.observe(viewLifecycleOwner) { uri ->
            loginController.showLoginIfNeeded(Source.Deeplink(uri), false, MyListsCallbacks(this))
        }

        ViewStyler.setFragmentResultListener(this, "rename") { _, bundle ->
            val toShowToast = bundle.getBoolean("rename")
            // A missing "rename" key reads as false, so only an explicit true reloads the lists.
            if (toShowToast) viewModel.requestLists()
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): MyListsView {
        // The callbacks are positional, in this order: open a list's products, open the more
        // dialog, select a tab, the source, open the new-list dialog, and reload.
        val view = MyListsView(
            requireContext(),
            { list ->
                navigateWithDirection(
                    ProductsOfListNavAction(
                        NorbeVikScreenArgs(
                            Source.MyList,
                            NorbeVikScreenArgs.Requirements(list)
                        )
                    )
                )
            },
            { list ->
                if (moreDialogFragment == null) {
                    // The null check stops a second tap from stacking another dialog while one is
                    // still open.
                    moreDialogFragment = MoreDialogFragment().apply {
                        arguments = bundleOf(
                            "arg_mode" to MoreDialogMode.Normal(list)
                        )
                    }
                    moreDialogFragment?.show(childFragmentManager, null)
                }
            },
            viewModel::selectListTab,
            Source.MyList,
            {
                if (newListDialog == null) {
                    newListDialog = NewListDialog()
                    newListDialog?.show(childFragmentManager, null)
                }
            },
            { viewModel.requestLists() },
        )
        return view
    }

    // Drop the dialog references so the dialogs can be opened again.
    override fun onDismissed() {
        super.onDismissed()
        moreDialogFragment = null
        newListDialog = null
    }

    /**
     * The lists reload whether the result is true or false.
     */
    override fun onCompleted(result: Boolean) {
        viewModel.run {
            requestLists()
        }
    }

    override fun onItemSelected(listItem: ListItem) {
        viewModel.run {
            // The list item picked in the more dialog goes straight to the cart.
            addToCart(listItem)
        }
    }

    override fun refresh() {
        viewModel.run { requestLists() }
    }
}
