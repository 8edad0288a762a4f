/*
 * Holds the state of the package configuration screen. On creation it fetches the package's
 * configuration options and combines them with the package, duration and skus passed in the screen
 * args into one UIPackageConfiguration. That value sits in configurationLiveData, where the
 * checkInput extensions read it when the user submits. Changes the UI model reports through its
 * listener are forwarded to configurationEvent. Screen state goes to Loading and then to Data or
 * to a state matching the failed result, through updateState.
 */
package com.velroren.android.ui.screen.subscription.configuration

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.result.ApiResult
import app.network.repository.PackageApi
import app.network.repository.SubscriptionApi
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.subscription.configuration.core.PackageConfigurationScreenArgs
import com.velroren.android.ui.screen.subscription.configuration.core.UIDatePicker
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageConfiguration
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageDeliveryTime
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageExcludeDay
import com.velroren.android.ui.screen.subscription.configuration.core.toDeliveryTimeItem
import ui.base.StageStateViewModel
import app.navigation.ViewState
import app.calendar.CalendarManager
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import pricing.toUiPrice

/**
 * The repositories are public vals so the checkInput extensions in this package can reach
 * subscriptionRepository; the locale use case is used only once, at construction.
 */
class PackageConfigurationViewModel(
    val screenArgs: PackageConfigurationScreenArgs,
    val calendarManager: CalendarManager,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    val packageRepository: PackageApi,
    val subscriptionRepository: SubscriptionApi
) : StageStateViewModel() {
    /**
     * Computed once when the ViewModel is built and reused to format the total price on every
     * load.
     */
    val appLocale = getCurrentAppLocaleUseCase()
    /**
     * Empty until the first successful load, which is why checkInput(source) does nothing before
     * then.
     */
    val configurationLiveData = MutableLiveData<UIPackageConfiguration>()
    val configurationEvent = SingleEventLiveData<UIPackageConfiguration>()

    init {
        // Loading starts as soon as the ViewModel exists; requestConfiguration can be called again
        // later, for example on retry.
        requestConfiguration()
    }

    /** Loads the package's configuration (on creation, and again on retry). */
    fun requestConfiguration() {
        viewModelScope.launch {
            updateState(ViewState.Loading)

            // Only the package id goes to the server. Skus, counts, duration and package details
            // come from the screen args, not from this response.
            val result = packageRepository.getPackageConfiguration(screenArgs.requirements.packageModel.id)

            when {
                result is ApiResult.Data -> {
                    // Example: sku A at 10.0 with count 2 and oldPrice 12.0, and sku B at 5.0 with
                    // count 1 and no oldPrice, give currentPrice 25.0.
                    var currentPrice = 0.0
                    val requirements = screenArgs.requirements

                    requirements.skusWithCount.forEach {
                        currentPrice += (it.price.price * it.count)
                    }

                    var oldPrice = 0.0

                    requirements.skusWithCount.forEach {
                        // A sku without an oldPrice counts at its current price. In the example
                        // this gives 12.0×2 + 5.0×1 = 29.0.
                        oldPrice += ((it.price.oldPrice ?: it.price.price) * it.count)
                    }

                    var vat = false
                    requirements
                        .skusWithCount
                        .forEach {
                            if(it.price.vat) {
                                vat = true
                                // This return@forEach only ends this sku's lambda. Later skus are
                                // still visited, but none of them can set vat back to false.
                                return@forEach
                            }
                        }

                    // Builds a fresh configuration with a new date picker and new option models. A
                    // repeated load therefore discards the selections made before it.
                    configurationLiveData.setValue(
                        UIPackageConfiguration(
                            model = result.data,
                            packageDetail = requirements.packageModel,
                            selectedDurationDelivery = requirements.selectedDurationDelivery,
                            uiPackageExcludeDay = UIPackageExcludeDay(
                                result.data.dayOffOptions.map {
                                    UIPackageExcludeDay.ExcludeItem(
                                        model = it,
                                        name = it.title
                                    )
                                }
                            ),
                            uiDatePicker = UIDatePicker.DatePickerFactory.create(calendarManager),
                            uiPackageDeliveryTime = UIPackageDeliveryTime(
                                model = requirements.packageModel,
                                items = result.data.deliveryTimeOptions.map { it.toDeliveryTimeItem() }
                            ),
                            totalPrice = run {
                                // The total shows an old price only when it is higher than the
                                // current one. In the example 29.0 > 25.0, so it is shown; with no
                                // discounted skus the two sums are equal and it is null.
                                Sku.Price(
                                    price =  currentPrice,
                                    oldPrice = if(oldPrice > currentPrice) oldPrice else null,
                                    vat = vat,
                                    badge = null
                                )
                                .toUiPrice(appLocale)
                            },
                            skusWithCount = requirements.skusWithCount,
                            onDataChangedListener = { configurationEvent.setValue(it) }
                        )
                    )

                    updateState(ViewState.Data)
                }
                // Each failure kind maps to its own view state. configurationLiveData keeps its
                // previous value, if any.
                result is ApiResult.ApiError -> {
                    updateState(ViewState.ApiError(result.message))
                }
                result is ApiResult.Empty -> {
                    updateState(ViewState.Empty)
                }
                result is ApiResult.NetworkError -> {
                    updateState(ViewState.NetworkError)
                }
            }
        }
    }
}
