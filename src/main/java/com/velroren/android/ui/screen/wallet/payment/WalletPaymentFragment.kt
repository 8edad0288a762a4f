/*
 * Shows a payment web page from the navigation arguments and leaves the screen once the page's URL
 * contains a marker string. The URL loads under a localized "Payment" title, and the passed-in
 * balance is returned as a fragment result as soon as the view is created.
 */
package com.velroren.android.ui.screen.wallet.payment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.navArgs
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.screen.Source
import com.velroren.nzcodebase.extenstions.simpleClassName
import androidx.fragment.app.setFragmentResult
import navargs.WalletPaymentFragmentArgs
import app.localization2.OrderStrings
import app.openurl.OpenUrlWebView

class WalletPaymentFragment : BaseFragment<OpenUrlWebView>() {

    private val navArgs: WalletPaymentFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView?.loadUrl(
            OrderStrings.getString("payment", "Payment"),
            navArgs.screenArgs.requirements.url
        )
        // The result is posted each time the view is created, before the page has reported
        // anything, so its listener gets the same balance that came in with the arguments.
        bundleOf("wallet_balance" to navArgs.screenArgs.requirements.balance)
            .let { setFragmentResult("open_wallet_payment_result", it) }
    }

    override fun createView(inflater: LayoutInflater, localContainer: ViewGroup?,
                            savedInstanceState: Bundle?): OpenUrlWebView =
        OpenUrlWebView(requireContext(), {
            // Whenever the web view calls this first callback, it reloads the same titled URL as
            // onViewCreated, starting the page over from the argument URL.
            contentView?.loadUrl(
                OrderStrings.getString("payment", "Payment"),
                navArgs.screenArgs.requirements.url
            )
        }) {
            // A null URL counts as no match: the safe call yields null, and only a true result
            // leads to navigateUp.
            Log.d(simpleClassName, "onUrlChangedListener: $it ")
            // The payment page redirects to the app link once it is finished
            if (it?.contains("sampleshopapp") == true) {
                navigateUp()
            }
        }

    override val source: Source get() = Source.WalletPayment

}
