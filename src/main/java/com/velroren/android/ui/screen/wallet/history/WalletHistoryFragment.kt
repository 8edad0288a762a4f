/*
 * Shows the paged wallet history and lets the user open a detail dialog for an entry. The view
 * model's LiveData of paging data is observed for the view's lifetime, and each emission is
 * submitted to the view's adapter. Retry invalidates the view model's current paging source, and
 * the charge action switches the parent's wallet screen to the balance tab. At most one detail
 * dialog is held in walletDialog, and it is dismissed and dropped in onViewCleanup.
 */
package com.velroren.android.ui.screen.wallet.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import ui.base.BaseStageViewModel
import ui.base.StageStateViewModel
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import app.country.manager.LocationStore
import app.wallet2.EmptyWalletHistoryView
import app.wallet2.WalletDismissListener
import kotlinx.coroutines.launch
import app.wallet.WalletViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import wallet.TransactionDetailDialog

class WalletHistoryFragment : BaseFragmentVMState<EmptyWalletHistoryView, WalletHistoryViewModel>() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    override val viewModel: WalletHistoryViewModel by viewModel()
    /**
     * Lazy, so the parent fragment is looked up only on first use; requireParentFragment throws if
     * this fragment has no parent fragment.
     */
    private val navigatorViewModel: WalletViewModel by lazy { requireParentFragment().getViewModel<WalletViewModel>() }
    private val dialogFactory: LocationStore by inject()
    internal var walletDialog: TransactionDetailDialog? = null

    /**
     * Dismissing here keeps the dialog from outliving the view it was opened from.
     */
    override fun onViewCleanup() {
        walletDialog?.dismiss()
        walletDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.walletHistoryLivedata.observe(viewLifecycleOwner) {
            // submitData suspends, so it runs in the view lifecycle's coroutine scope, which is
            // cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                (this@WalletHistoryFragment.view as EmptyWalletHistoryView?)?.adapter?.submitData(it)
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): EmptyWalletHistoryView {
        return EmptyWalletHistoryView(
            requireContext(),
            chargeAction = navigatorViewModel::goToBalanceTab,
            retryAction = { viewModel.pagingSource?.invalidate() },
            onItemClick = { walletHistory ->
                if (walletHistory.comment != null) {
                    // Only entries with a comment open a dialog, and while walletDialog is set,
                    // further taps do nothing.
                    if (walletDialog == null) {
                        TransactionDetailDialog(requireContext(), dialogFactory, walletHistory)
                            .apply {
                                // The dismiss listener is set before show() and is given this
                                // fragment.
                                setOnDismissListener(WalletDismissListener(this@WalletHistoryFragment))
                                walletDialog = this
                                show()
                            }
                    }
                }
            }
        )
    }


    override val stateViewModel: WalletHistoryViewModel get() = viewModel

    override val source: Source get() = Source.WalletHistory
}
