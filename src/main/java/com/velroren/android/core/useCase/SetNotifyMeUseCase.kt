/*
 * Adds or removes a back-in-stock alert for a SKU through the notify API and reports the alert
 * state that results. On success it passes a localized message to the callback and records the
 * change in analytics. Most failures report the opposite of what was asked. Every path emits the
 * final state through the SKU notifier before returning it. The other entry points forward to the
 * main invoke, and one of them takes the area from the location store.
 */
package com.velroren.android.core.useCase

import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Sku
import app.country.manager.LocationStore
import app.localization2.NotifyStrings
import app.notify.SkuNotifier as NotifyMeChangeEmitter
import app.network.repository.NotifyApi
import app.result.ApiResult

class SetNotifyMeUseCase(
    private val notifyRepository: NotifyApi,
    private val countryManager: LocationStore,
    private val analytics: Analytics,
    private val notifyMeChangeEmitter: NotifyMeChangeEmitter
) {

    suspend operator fun invoke(
        sku: Sku,
        notify: Boolean,
        area: Area,
        from: Analytics.AnalyticsFrom,
        onMessage: (String) -> Unit
    ): Boolean {
        // This is declared without a value and assigned once in each branch, so the analytics
        // action always matches the request that was sent.
        val action: Analytics.AvailabilityAlertUpdatedActionEnum
        val result = if (notify) {
            action = Analytics.AvailabilityAlertUpdatedActionEnum.ADD
            notifyRepository.requestStockAlert(sku)
        } else {
            action = Analytics.AvailabilityAlertUpdatedActionEnum.REMOVE
            notifyRepository.removeStockAlert(sku, area)
        }

        var enabled = notify
        when (result) {
            is ApiResult.ApiError -> {
                // 400 and 404 leave the requested state in place; other errors revert it.
                if (result.code != 400 && result.code != 404) {
                    // For example, with notify = true a 500 gives false, while a 404 keeps true.
                    // In both cases there is no message and no analytics event.
                    enabled = !enabled
                }
            }
            is ApiResult.Data, is ApiResult.Empty -> {
                onMessage(
                    if (enabled) NotifyStrings.getString("notifyMessage", "You will be notified when this SKU back in stock!")
                    else NotifyStrings.getString("removeNotifyMessage", "You won't be notified")
                )
                analytics.trackAvailabilityAlertUpdated(sku, from, action)
            }
            else -> enabled = !enabled
        }

        // The emit happens on every outcome, so listeners also see the reverted state after a
        // failure.
        notifyMeChangeEmitter.notifyState.emit(NotifyMeChangeEmitter.NotifyChange(sku, enabled))
        return enabled
    }

    /**
     * Same as above, using the area from countryManager.area.
     */
    suspend operator fun invoke(
        sku: Sku,
        notify: Boolean,
        from: Analytics.AnalyticsFrom,
        onMessage: (String) -> Unit
    ): Boolean = invoke(sku, notify, countryManager.area, from, onMessage)

    suspend fun setNotifyMe(
        sku: Sku,
        notify: Boolean,
        area: Area,
        from: Analytics.AnalyticsFrom,
        onMessage: (String) -> Unit
    ): Boolean = invoke(sku, notify, area, from, onMessage)

    /**
     * The arguments map by position: notifyMe goes to notify and called goes to onMessage.
     */
    suspend fun setNotifyMeForCurrentCountry(
        sku: Sku,
        notifyMe: Boolean,
        from: Analytics.AnalyticsFrom,
        called: (String) -> Unit
    ): Boolean = invoke(sku, notifyMe, from, called)
}
