/*
 * Hosts the in-app payment web page for a subscription and turns its redirect into a success or
 * failure navigation. When the view is created it loads the payment URL from the arguments,
 * publishes the subscription id as a fragment result and observes three view-model signals. The
 * web view's URL callback sets those signals: a URL containing naturelandapp marks payment
 * finished, then success=false or success=true picks the outcome. On either outcome the result
 * listener for the same key is cleared before navigating.
 */
package com.velroren.android.ui.screen.subscription.checkout.result.subscriptionPay

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import app.localization2.OrderStrings
import app.navigation.ViewState
import app.navigation2.RenneVexAction
import app.navigation2.SubscriptionSuccessAction
import app.openurl.OpenUrlWebView
import com.velroren.android.R
import com.velroren.android.ui.architecture.BaseFragmentVM
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.subscription.checkout.result.sub.SubscriptionResultScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import subscriptionpay.SubscriptionPayFragmentArgs
import subscriptionpay.SubscriptionPayViewModel

class SubscriptionPayFragment : BaseFragmentVM<OpenUrlWebView, SubscriptionPayViewModel>() {

	/**
	 * The Koin lambda runs only when the view model is first accessed, so argsDelegate is read
	 * once arguments are attached, and the view model is parameterised with the subscription.
	 */
	override val viewModel: SubscriptionPayViewModel by viewModel {
		parametersOf(argsDelegate.screenArgs.requirements.subscription)
	}

	private val argsDelegate: SubscriptionPayFragmentArgs by navArgs()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		contentView?.loadUrl(
			title = OrderStrings.getString("payment", "Payment"),
			url = argsDelegate.screenArgs.requirements.url,
		)

		// The id is published as soon as the view exists, before any payment outcome is known.
		setFragmentResult("sub_open_bank_in_app_result", bundleOf("sub_id" to viewModel.subscription.id))

		viewModel.paymentFail.observe(viewLifecycleOwner) {
			clearFragmentResultListener("sub_open_bank_in_app_result")

			// Resetting to home before navigating leaves home under the failure screen instead of
			// this payment page.
			navigateAndClearStack(R.id.homeFragment)
			val directions = RenneVexAction(
				args = SubscriptionResultScreenArgs(
					source = Source.Subscription,
					requirements = SubscriptionResultScreenArgs.Requirements(
						subscription = argsDelegate.screenArgs.requirements.subscription,
					),
				),
			)

			navigateWithDirection(this@SubscriptionPayFragment, directions)
		}

		// Unlike the failure path, the stack is not reset first; the success screen is navigated
		// to from here.
		viewModel.paymentSuccess.observe(viewLifecycleOwner) {
			clearFragmentResultListener("sub_open_bank_in_app_result")

			val directions = SubscriptionSuccessAction(
				args = SubscriptionResultScreenArgs(
					source = Source.Subscription,
					requirements = SubscriptionResultScreenArgs.Requirements(
						subscription = argsDelegate.screenArgs.requirements.subscription,
					),
				),
			)

			navigateWithDirection(this@SubscriptionPayFragment, directions)
		}

		viewModel.paymentFinished.observe(viewLifecycleOwner) {
			// The web view gets a plain WebViewClient and is removed from the frame, so the
			// redirect page is not displayed, and the loading flags are set to finished.
			contentView?.apply {
				pageLoaded = true
				webView.webViewClient = WebViewClient()
				viewSwitcherFrame.removeView(webView)
				loading = false
			}
		}
	}

	override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): OpenUrlWebView {
		return OpenUrlWebView(
			context = requireContext(),
			retryAction = {
				contentView?.loadUrl(
					title = OrderStrings.getString("payment", "Payment"),
					url = argsDelegate.screenArgs.requirements.url,
				)
			},
			urlCallback = {
				Log.d(simpleClassName(), "onUrlChangedListener: $it ")
				it?.let {
					// Every non-null URL change puts the view model in Loading, even when it is
					// not the redirect.
					viewModel.updateState(ViewState.Loading)
					// The payment page redirects back to the app scheme once it is done
					if (it.contains("naturelandapp")) {
						viewModel.paymentFinished.value = Unit
						// Because success=false is checked first, a URL holding both markers
						// counts as a failure. A redirect with neither marker sets no outcome and
						// stays on the finished state. Example: a URL containing naturelandapp and
						// success=true posts the subscription id to paymentSuccess.
						viewModel.viewModelScope.launch {
							when {
								it.contains("success=false") -> {
									viewModel.paymentFail.value = viewModel.subscription.id
								}

								it.contains("success=true") -> {
									viewModel.paymentSuccess.value = viewModel.subscription.id
								}
							}
						}
					}
				}
			},
		)
	}

	override val source: Source get() = Source.Subscription
}
