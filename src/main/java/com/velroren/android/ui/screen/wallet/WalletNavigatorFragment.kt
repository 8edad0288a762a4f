/*
 * Hosts the wallet's tabbed pager and takes over the back button while a non-root tab is showing.
 * The pager's callback enables or disables the back handler. When it is enabled, a back press pops
 * the tab history and reselects the previous tab. An event from the view model forces the balance
 * tab, and view cleanup detaches the pager adapter.
 */
package com.velroren.android.ui.screen.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import ui.base.BaseStageViewModel
import com.velroren.android.ui.architecture.BaseFragmentVM
import com.velroren.android.ui.screen.Source
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.wallet.WalletPagerView
import app.wallet.WalletViewModel

class WalletNavigatorFragment : BaseFragmentVM<WalletPagerView, WalletViewModel>() {

    private val walletViewModel: WalletViewModel by viewModel()
    private lateinit var onBackPressCallback: OnBackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press returns to the previously selected tab while there is one.
        onBackPressCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            val tabBarLayout = contentView?.tabBarLayout
            // At least two entries are needed, because the top entry is the current tab: with
            // history [balance, activity], the pop leaves balance, which peek then reselects; with
            // one entry nothing would remain to peek.
            if (tabBarLayout != null && !tabBarLayout.tabHistory.isEmpty() && tabBarLayout.tabHistory.size != 1) {
                tabBarLayout.tabHistory.pop()
                tabBarLayout.selectTab(tabBarLayout.tabHistory.peek().tabId, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Switches to the balance tab whenever the view model asks for it.
        walletViewModel.tabSelectionEvent.observe(viewLifecycleOwner) {
            contentView?.tabBar?.selectTab("tab_balance", true)
        }
    }

    /**
     * The lambda touches onBackPressCallback, which relies on onCreate running before the view is
     * built; on the root tab the callback is disabled, so back falls through to the next handler
     * in the activity's dispatcher.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): WalletPagerView = WalletPagerView(this) { isRootTab ->
        onBackPressCallback.isEnabled = !isRootTab
    }

    override val viewModel: WalletViewModel get() = walletViewModel

    override val source: Source get() = Source.WalletNavigator

    override fun onViewCleanup() {
        // Detaching the adapter when the view is torn down keeps the pager from holding on to it
        // beyond the view's life.
        contentView?.pager?.adapter = null
    }
}
