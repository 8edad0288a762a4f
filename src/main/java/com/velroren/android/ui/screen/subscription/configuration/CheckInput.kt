package com.velroren.android.ui.screen.subscription.configuration

import androidx.lifecycle.viewModelScope
import app.result.ApiResult
import com.velroren.android.entity.model.SubscriptionConfig
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.subscription.address.core.SubscriptionSelectAddressScreenArgs
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageConfiguration
import app.navigation.ViewState
import kotlinx.coroutines.launch
import app.navigation2.SubscriptionSelectAddressAction

/**
 * Validates the chosen configuration on the server and, when no problems come back, moves on to
 * address selection with the server's returned config.
 */
internal fun PackageConfigurationViewModel.checkInput(
    config: SubscriptionConfig,
    source: Source,
    configuration: UIPackageConfiguration
) {
    viewModelScope.launch {
        updateState(ViewState.Loading)

        val checkResult = subscriptionRepository.validateSubscription(config)
        when(checkResult) {
            is ApiResult.Data -> {
                // Only the first reported problem is shown to the user.
                val problem = checkResult.value.problems.firstOrNull()

                if (problem == null) {
                    // If no delivery time is selected, return@launch leaves the coroutine here, so
                    // no event is posted and the state update at the end is not reached.
                    postEvent(
                        SubscriptionSelectAddressAction(
                            SubscriptionSelectAddressScreenArgs(
                                source,
                                SubscriptionSelectAddressScreenArgs.Requirements(
                                    packageModel = configuration.uiPackageConfiguration,
                                    packageDetail = configuration.packageDetail,
                                    selectedDurationDelivery = configuration.selectedDurationDelivery,
                                    deliveryTimeOption = configuration.uiPackageDeliveryTime.selectedItem?.model ?: return@launch,
                                    daysOff = configuration.uiPackageExcludeDay.selectedDays.map { it.model }.toSet(),
                                    skusWithCount = configuration.skusWithCount,
                                    null,
                                    checkResult.value.config
                                )
                            )
                        )
                    )
                } else {
                    // A problem without a message posts an empty error string.
                    postError(problem.message ?: "")
                }
            }
            else -> Unit
        }

        // Non-Data results reach this line without posting an event or an error.
        updateState(ViewState.Data)
    }
}
