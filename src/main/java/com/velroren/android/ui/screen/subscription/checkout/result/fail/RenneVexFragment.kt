/*
 * Shows the failed-subscription result screen, building a RenneVexView from the subscription in
 * the navigation arguments and the current app locale. The system back button, try again and back
 * to home all lead to the same call, navigateAndClearStack with a HomeAction whose source is
 * Subscription. Try again also records a "Subscription Order" analytics event after navigating.
 */
package com.velroren.android.ui.screen.subscription.checkout.result.fail

import analytics.trackEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.navigation.fragment.navArgs
import app.navigation2.HomeAction
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.screen.Source
import locale.GetCurrentAppLocaleUseCase
import org.koin.android.ext.android.get
import rennevex.RenneVexFragmentArgs
import rennevex.RenneVexView

class RenneVexFragment : BaseFragment<RenneVexView>() {

	private val argsDelegate: RenneVexFragmentArgs by navArgs()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Registering with this fragment as lifecycle owner means the callback only intercepts
		// back presses while this screen is at least started, and it is removed when the fragment
		// is destroyed.
		requireActivity().onBackPressedDispatcher.addCallback(this) {
			navigateAndClearStack(HomeAction(NoRequirementArgs(Source.Subscription)))
		}
	}

	override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RenneVexView {
		return RenneVexView(
			context = requireContext(),
			locale = get<GetCurrentAppLocaleUseCase>()(
			),
			subscription = argsDelegate.screenArgs.requirements.subscription,
			onTryAgain = {
				navigateAndClearStack(HomeAction(NoRequirementArgs(Source.Subscription)))
				trackEvent("Subscription Order")
			},
			onBackToHome = {
				navigateAndClearStack(HomeAction(NoRequirementArgs(Source.Subscription)))
			},
		)
	}

	override val source: Source get() = Source.Subscription
}
