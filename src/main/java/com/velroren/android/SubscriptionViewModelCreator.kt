package com.velroren.android

import app.network.repository.SubscriptionApi
import com.velroren.android.entity.model.SubmitSubscription
import dm.ParametersHolder
import nh.SubscriptionViewModel
import org.koin.core.scope.Scope

/**
 * Takes SubscriptionApi from the scope, but the Subscription must be passed in as a parameter by
 * whoever requests the view model.
 */
object SubscriptionViewModelCreator : Function2<Scope, ParametersHolder, SubscriptionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SubscriptionViewModel(
            scope.get<SubscriptionApi>(),
            parameters.get<SubmitSubscription.Subscription>()
    )
}
