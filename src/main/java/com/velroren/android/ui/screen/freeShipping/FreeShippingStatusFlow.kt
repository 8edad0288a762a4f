/*
 * A cold Flow that does nothing until collect is called, and then collects the upstream through a
 * FreeShippingStatusCollector. Each upstream element refreshes the state flow and reaches the
 * downstream collector as Unit.
 */
package com.velroren.android.ui.screen.freeShipping

import com.velroren.android.ui.screen.freeShipping.FreeShippingViewModel.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class FreeShippingStatusFlow(
    private val upstream: Flow<*>,
    private val forceRefresh: Boolean,
    private val useCase: FreeShippingViewModel,
    private val stateFlow: MutableStateFlow<ViewState>,
    private val scope: CoroutineScope,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            collector = FreeShippingStatusCollector(
                collector,
                forceRefresh,
                useCase,
                stateFlow,
                scope
            )
        )
    }
}
