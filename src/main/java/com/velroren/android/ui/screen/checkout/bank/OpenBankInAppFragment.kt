/*
 * Shows a bank payment page in an OpenUrlWebView and turns where it ends into navigation. On each
 * URL change the callback sets Loading; a URL starting with the app scheme fires returnEvent to
 * take the WebView down, then reads the success flag from the URL. An explicit false clears the
 * cart and posts paymentFailed directly, while true or no flag asks the view model to check the
 * order with the server. The paymentFailed and paymentSuccess observers clear the fragment result
 * set on view creation, then open the fail or success result screen.
 */
package com.velroren.android.ui.screen.checkout.bank

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import com.velroren.android.R
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.fromSource
import com.velroren.android.ui.architecture.BaseFragmentVM
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.checkout.result.core.ResultScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import app.navigation2.FailAction
import app.navigation2.SuccessAction
import kotlinx.coroutines.launch
import app.localization2.OrderStrings
import app.checkout.bank.OpenBankInAppFragmentArgs
import app.openurl.OpenUrlWebView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.navigation.ViewState

class OpenBankInAppFragment : BaseFragmentVM<OpenUrlWebView, OpenBankInAppViewModel>() {
    /**
     * The order id from the nav args is the view model's orderId, which is later used as the
     * fragment result and the value posted to both outcome LiveData.
     */
    override val viewModel by viewModel<OpenBankInAppViewModel>(parameters = {
        parametersOf(args.screenArgs.checkout.orderInfo.id)
    })

    private val analytics by inject<Analytics>()

    val args by navArgs<OpenBankInAppFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.view as OpenUrlWebView?)?.loadUrl(
            OrderStrings.getString("payment", "Payment"),
            args.screenArgs.checkout.url
        )

        // Set before any outcome is known, so a listener receives the order id unless one of the
        // outcome observers below clears it first.
        setFragmentResult("open_bank_in_app_result", bundleOf("order_id" to viewModel.orderId))

        viewModel.paymentFailed.observe(viewLifecycleOwner, Observer {
            clearFragmentResult("open_bank_in_app_result")

            // The back stack is reset to home first, so the fail screen opens with home beneath
            // it.
            navigateAndClearStack(
                R.id.homeFragment, this
            )

            navigateWithDirection(
                FailAction(
                    ResultScreenArgs(
                        Source.OpenBank,
                        ResultScreenArgs.Requirements(
                            args.screenArgs.checkout.orderInfo
                        )
                    )
                )
            )
        })

        viewModel.paymentSuccess.observe(viewLifecycleOwner, Observer {
            clearFragmentResult("open_bank_in_app_result")

            // The observed value is the order id that requestOrder posts on a SUCCESS payment
            // status.
            analytics.trackOrderCompleted(
                items = args.screenArgs.checkout.cartItems.toList(),
                orderId = it,
                paymentMethod = args.screenArgs.checkout.paymentMethod,
                priceDetails = args.screenArgs.checkout.priceDetails.toList(),
                address = args.screenArgs.checkout.address,
                isFreeDeliveryUsed = args.screenArgs.checkout.isFreeDeliveryUsed,
                from = args.screenArgs.source.fromSource()
            )

            // Unlike the failure path, the back stack is not cleared before the success screen.
            navigateWithDirection(
                SuccessAction(
                    ResultScreenArgs(
                        Source.OpenBank,
                        ResultScreenArgs.Requirements(
                            args.screenArgs.checkout.orderInfo
                        )
                    )
                )
            )
        })

        viewModel.returnEvent.observe(viewLifecycleOwner, Observer {
            (this.view as OpenUrlWebView?)?.apply {
                // The page counts as loaded, the view's own client is replaced by a default
                // WebViewClient and the WebView is removed from its frame, then the loading
                // indicator is hidden.
                pageLoaded = true
                with(webView) {
                    webViewClient = WebViewClient()
                    viewSwitcherFrame.removeView(webView)
                }
                showLoading(false)
            }
        })
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): OpenUrlWebView {
        return OpenUrlWebView(
            requireContext(),
            {
                // Loads the same title and checkout URL as onViewCreated.
                contentView?.loadUrl(
                    OrderStrings.getString("payment", "Payment"),
                    args.screenArgs.checkout.url
                )
            },
            urlCallback = {
                Log.d(
                    simpleClassName(this@OpenBankInAppFragment),
                    "onUrlChangedListener: $it "
                )

                it?.run {
                    // Every non-null URL change, not only the app scheme redirect, sets the
                    // Loading state.
                    viewModel.updateState(ViewState.Loading)
                    // The bank page redirects to the app scheme when it is done
                    if (it.startsWith("naturelandapp")) {
                        viewModel.returnEvent.value = Unit
                        // Runs in viewModelScope because requestOrder suspends and may keep
                        // retrying.
                        viewModel.viewModelScope.launch {
                            val success: Boolean? =
                                when {
                                    // "false" is checked first, so a URL holding both flags counts
                                    // as failed; a URL ending in "?success=true" gives true, and
                                    // one with neither flag gives null.
                                    contains("success=false") -> false
                                    contains("success=true") -> true
                                    else -> null
                                }
                            when (success) {
                                false -> {
                                    // An explicit failure from the bank empties the cart without
                                    // asking the server.
                                    viewModel.cartManager.removeAll()
                                    viewModel.paymentFailed.value = viewModel.orderId
                                }
                                // A missing flag is treated like success, so the order's payment
                                // status from the server makes the final decision.
                                true, null -> {
                                    viewModel.requestOrder()
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    override val source: Source get() = Source.OpenBank

    companion object {
        const val UNSET_ID = 0
    }
}
