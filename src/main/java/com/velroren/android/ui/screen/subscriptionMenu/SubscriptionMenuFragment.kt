/*
 * Builds the subscription menu as a SubscriptionMenuView and wires its three click callbacks. The
 * subscription-list click opens the package list with this screen's source. The header and
 * my-subscription clicks only log analytics events. Once the view is created, its root gets a
 * gradient surface background.
 */
package com.velroren.android.ui.screen.subscriptionMenu

import analytics.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import extensions.applyBackgroundColor
import app.localization2.AppColors
import app.navigation2.PackageListNavAction
import app.ui.subscription2.SubscriptionMenuView

class SubscriptionMenuFragment : BaseFragment<SubscriptionMenuView>() {

    override val source = Source.Subscription

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SubscriptionMenuView = SubscriptionMenuView(
        requireContext(),
        onSubscriptionListClickListener = {
            val action = PackageListNavAction(
                NoRequirementArgs(source)
            )
            navigateWithDirection(action)
        },
        onHeaderClickListener = {
            logEvent("Subscription List")
        },
        onMySubscriptionOrderClickListener = {
            logEvent("My Subscription")
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after the base class's onViewCreated has finished with the view.
        view.applyBackgroundColor(AppColors.GradientBackgrounds.SURFACE_FILL)
    }
}
