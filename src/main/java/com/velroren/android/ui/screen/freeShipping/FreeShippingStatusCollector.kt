/*
 * Turns each upstream element into a new free shipping ViewState, writes it to the shared state
 * flow, and then sends Unit downstream. Unless a refresh is forced, the shared isStarted flag on
 * FreeShippingViewModel leads straight to Hidden without loading anything. Otherwise the status is
 * loaded through the view model and shown only when the data qualifies. In that case a display
 * string is built for each parcel price, and a PromptDismissListener is attached that uses the
 * same force flag, scope and state flow.
 */
package com.velroren.android.ui.screen.freeShipping

import app.result.ApiResult
import com.velroren.android.ui.screen.freeShipping.FreeShippingViewModel.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import app.ui.util.formatAmount

internal class FreeShippingStatusCollector<T>(
    private val collector: FlowCollector<Unit>,
    private val forceRefresh: Boolean,
    private val useCase: FreeShippingViewModel,
    private val stateFlow: MutableStateFlow<ViewState>,
    private val scope: CoroutineScope,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Upstream emits Int values; each one only triggers a re-evaluation of the state.
        (value as Number).toInt()
        stateFlow.emit(
            // Once the prompt was dismissed it stays hidden unless a refresh is forced.
            if (forceRefresh || !FreeShippingViewModel.isStarted) {
                // Any result other than Data hides the prompt.
                when (val result = useCase.loadFreeShippingStatus()) {
                    is ApiResult.Data -> {
                        with(result.data) {
                            // The prompt appears only if some parcel is strictly over threshold;
                            // the list then keeps each parcel at or above threshold and drops
                            // those below it.
                            if (parcels.any { parcel -> parcel.freeShippingPercent > threshold }) {
                                val appLocale = useCase.locale
                                UiFreeShipping(
                                    model = result.data,
                                    parcels = parcels.mapNotNull { parcel ->
                                        if (parcel.freeShippingPercent < threshold) return@mapNotNull null
                                        // Right-to-left languages put the currency after the
                                        // amount and others put it before. The remaining amount is
                                        // clamped at zero: a total of 30 against a free shipping
                                        // price of 50 formats 20, and a total of 60 formats 0
                                        // rather than a negative.
                                        UiFreeShipping.UiParcelStatus(
                                            model = parcel,
                                            formattedTotalPrice = if (appLocale.language.isRTL) "${
                                                formatAmount(parcel.total, appLocale.country.decimals)
                                            } ${appLocale.currency}" else "${appLocale.currency} ${
                                                formatAmount(parcel.total, appLocale.country.decimals)
                                            }",
                                            formattedFreeShippingPrice = if (appLocale.language.isRTL) "${
                                                formatAmount(parcel.freeShipping, appLocale.country.decimals)
                                            } ${appLocale.currency}" else "${appLocale.currency} ${
                                                formatAmount(parcel.freeShipping, appLocale.country.decimals)
                                            }",
                                            remainingFormattedPrice = if (appLocale.language.isRTL) "${
                                                formatAmount((parcel.freeShipping - parcel.total)
                                                    .coerceAtLeast(0.0), appLocale.country.decimals)
                                            } ${appLocale.currency}" else "${appLocale.currency} ${
                                                formatAmount((parcel.freeShipping - parcel.total)
                                                    .coerceAtLeast(0.0), appLocale.country.decimals)
                                            }",
                                        )
                                    },
                                    onPromptDismissedListener = PromptDismissListener(forceRefresh, scope, stateFlow),
                                ).let { ViewState.Show(it) }
                            } else ViewState.Hidden
                        }
                    }
                    else -> ViewState.Hidden
                }
            } else ViewState.Hidden
        )
        // Runs after the state write, so downstream gets Unit only once the new state is in place.
        collector.emit(Unit)
    }
}
