package com.velroren.android

import com.velroren.android.entity.model.SubmitSubscription
import org.koin.core.parameter.ParametersHolder
import subscriptionpay.SubscriptionPayViewModel
import org.koin.core.scope.Scope

/**
 * The Subscription must be passed in as a parameter by whoever requests the view model.
 */
object SubscriptionViewModelCreator : Function2<Scope, ParametersHolder, SubscriptionPayViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SubscriptionPayViewModel(
            parameters.get<SubmitSubscription.Subscription>()
    )
}
