/*
 * Shows the wallet balance and drives top-ups. View model state is bound to the view. Picking an
 * amount opens a payment method dialog built from the current wallet, and choosing a method asks
 * the view model to charge. A payment result posted under a fixed key through the parent fragment
 * is passed back to the view model for checking. At most one dialog is tracked at a time, and it
 * is cleared on dismiss or view cleanup.
 */
package com.velroren.android.ui.screen.wallet.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import ui.base.StageStateViewModel
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.orderDetail.sub.ChoosePaymentMethodDialog
import app.model.Wallet
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WalletBalanceFragment : BaseFragmentVMState<WalletBalanceView, WalletBalanceViewModel>() {

    /**
     * The view model is created through Koin with this screen's source as its parameter.
     */
    private val walletBalanceViewModel: WalletBalanceViewModel by viewModel { parametersOf(source) }

    /**
     * Non-null only while a dialog is showing; it blocks a second dialog from opening.
     */
    private var paymentMethodDialog: ChoosePaymentMethodDialog? = null

    /** The open payment method dialog, under the name the shared dismiss listener clears. */
    internal var balanceDialog: ChoosePaymentMethodDialog?
        get() = paymentMethodDialog
        set(value) {
            paymentMethodDialog = value
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        walletBalanceViewModel.state.observe(viewLifecycleOwner) { wallet ->
            contentView?.bindWallet(wallet)
        }
        // Registered on the parent fragment, so the result must be set through the parent's
        // fragment manager under this key, and the listener follows the parent's lifecycle.
        requireParentFragment().setFragmentResultListener("open_wallet_payment_result") { _, bundle ->
            // -1 marks a result that carries no balance.
            val balance = bundle.getFloat("wallet_balance", -1f)
            // A bundle without the key yields -1f and is skipped; the sentinel is an exact float
            // match.
            if (balance != -1f) {
                walletBalanceViewModel.checkPaymentSuccessful(balance)
            }
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): WalletBalanceView = WalletBalanceView(
        context = requireContext(),
        countryManager = getKoin().get(),
        onAmountSelected = ::showPaymentMethodsDialog,
        retryAction = walletBalanceViewModel::requestWalletDetail,
    )

    override fun onViewCleanup() {
        // Dismissing before the view goes keeps the dialog from outliving it; the field is cleared
        // here as well, not left to the dismiss listener alone.
        paymentMethodDialog?.dismiss()
        paymentMethodDialog = null
    }

    override val viewModel: WalletBalanceViewModel get() = walletBalanceViewModel

    override val stateViewModel: WalletBalanceViewModel get() = walletBalanceViewModel

    override val source: Source get() = Source.WalletBalance

    private fun showPaymentMethodsDialog(balance: Double) {
        val wallet: Wallet? = walletBalanceViewModel.state.value
        // With no wallet state loaded yet, the tap is ignored.
        val paymentMethods: List<PaymentMethod> = wallet?.paymentMethods ?: return
        // A second amount tap while a dialog is open does nothing, so the charge keeps the amount
        // from the first tap.
        if (paymentMethodDialog == null) {
            // The selection callback captures this balance and wallet snapshot, so the charge uses
            // the values from when the dialog opened.
            val dialog = ChoosePaymentMethodDialog(
                context = requireContext(),
                paymentMethods = paymentMethods,
            ) { chosenPaymentMethod: PaymentMethod ->
                walletBalanceViewModel.requestCharge(balance, chosenPaymentMethod, wallet.wallet)
            }
            // Clearing the field on dismiss lets the next amount selection open a new dialog.
            dialog.setOnDismissListener { paymentMethodDialog = null }
            paymentMethodDialog = dialog
            dialog.show()
        }
    }
}
