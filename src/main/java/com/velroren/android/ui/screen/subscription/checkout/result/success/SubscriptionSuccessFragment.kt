/*
 * Shows the subscription success screen, built from the subscription carried in its navigation
 * arguments. Every exit from the screen, whether back press, primary action or secondary action,
 * goes to the home destination through navigateAndClearStack. Only the primary action also records
 * a tracking event.
 */
package com.velroren.android.ui.screen.subscription.checkout.result.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.navigation.fragment.navArgs
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.screen.Source
import extensions.koinOf
import app.flow.FlowUtils
import locale.GetCurrentAppLocaleUseCase
import app.navigation2.HomeAction
import subscriptionResult.SubscriptionResultArgs
import subscriptionResult.SubscriptionSuccessView

internal class SubscriptionSuccessFragment : BaseFragment<SubscriptionSuccessView>() {

    /**
     * Resolved lazily on first access, so it must not be read before the fragment has its
     * arguments.
     */
    private val navArgs: SubscriptionResultArgs by navArgs<SubscriptionResultArgs>()

    override val source: Source get() = Source.Subscription

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as lifecycle owner scopes this override to the fragment,
        // and replaces the default back behaviour with a jump home.
        requireActivity().onBackPressedDispatcher.addCallback(this@SubscriptionSuccessFragment) {
            navigateAndClearStack(
                direction = HomeAction(NoRequirementArgs(Source.Subscription))
            )
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SubscriptionSuccessView {
        // The locale is read once from Koin when the view is built, so a locale change later needs
        // a new view.
        return SubscriptionSuccessView(
            context = requireContext(),
            locale = koinOf().get<GetCurrentAppLocaleUseCase>().execute(),
            subscription = navArgs.screenArgs.requirements.subscription,
            onPrimaryAction = {
                navigateAndClearStack(
                    direction = HomeAction(NoRequirementArgs(Source.Subscription))
                )
                FlowUtils.track("Subscription Order")
            },
            onSecondaryAction = {
                navigateAndClearStack(
                    direction = HomeAction(NoRequirementArgs(Source.Subscription))
                )
            }
        )
    }
}
