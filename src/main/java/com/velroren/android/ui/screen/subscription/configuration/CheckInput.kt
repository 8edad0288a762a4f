/*
 * Validates the subscription chosen on the package configuration screen with the subscription
 * repository and, if it passes, moves on to address selection. The one-argument checkInput reads
 * the current UIPackageConfiguration from configurationLiveData, stops quietly when nothing is
 * loaded or no delivery time or start date is picked, and reduces the choices to ids in a
 * SubscriptionConfig. The three-argument checkInput sends that config. On a clean result it posts
 * a SubscriptionSelectAddressAction carrying the screen's models and the config returned by the
 * server; otherwise it posts the first problem's message.
 */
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
 * The UI configuration is passed next to the id-only config because the address screen needs the
 * full models, not just the ids sent for validation.
 */
internal fun PackageConfigurationViewModel.checkInput(
    config: SubscriptionConfig,
    source: Source,
    configuration: UIPackageConfiguration
) {
    viewModelScope.launch {
        updateState(ViewState.Loading)

        // The server's answer is used in two ways: its problems list decides the outcome, and its
        // config replaces the one sent when the address screen args are built.
        val checkResult = subscriptionRepository.validateSubscription(config)
        when(checkResult) {
            is ApiResult.Data -> {
                // Only the first problem is shown to the user, even if the server reports several.
                val problem = checkResult.value.problems.firstOrNull()

                if (problem == null) {
                    postEvent(
                        SubscriptionSelectAddressAction(
                            SubscriptionSelectAddressScreenArgs(
                                source,
                                SubscriptionSelectAddressScreenArgs.Requirements(
                                    packageConfiguration = configuration.model,
                                    packageDetail = configuration.packageDetail,
                                    selectedDurationDelivery = configuration.selectedDurationDelivery,
                                    selectedDeliveryTimeOption = configuration.uiPackageDeliveryTime.selectedItem?.model ?: return@launch,
                                    daysOffSet = configuration.uiPackageExcludeDay.selectedDays.map { it.model }.toSet(),
                                    skusWithCount = configuration.skusWithCount,
                                    selectedAddress = null,
                                    subscriptionConfig = checkResult.value.config
                                )
                            )
                        )
                    )
                } else {
                    // A problem without a message still posts an error, with an empty string.
                    postError(problem.message ?: "")
                }
            }
            else -> Unit
        }

        // Reached after a posted event, a posted error or an ignored non-Data result, so the
        // loading state never stays on in those cases.
        updateState(ViewState.Data)
    }
}

/**
 * Checks the configuration on the screen: the package, its skus with their counts, the duration,
 * the delivery time, the days left out and the start date. Nothing is sent until a date and a
 * delivery time are chosen.
 */
internal fun PackageConfigurationViewModel.checkInput(source: Source) {
    // All three checks return before any loading state is set, so an incomplete form gives no
    // visible reaction.
    val configuration = configurationLiveData.value ?: return
    val deliveryTime = configuration.uiPackageDeliveryTime.selectedItem ?: return
    val startDate = configuration.uiDatePicker.selectedDate ?: return
    // For example, two skus with counts 2 and 1 become two Items with those counts, and two chosen
    // excluded days become a set of their two ids.
    checkInput(
        SubscriptionConfig(
            packageId = configuration.packageDetail.id,
            items = configuration.skusWithCount.map { SubscriptionConfig.Item(it.id, it.count) }.toMutableList(),
            config = SubscriptionConfig.Config(
                configuration.selectedDurationDelivery.id,
                deliveryTime.model.id,
                configuration.uiPackageExcludeDay.selectedDays.map { it.model.id }.toMutableSet()
            ),
            startDate = startDate
        ),
        source,
        configuration
    )
}
