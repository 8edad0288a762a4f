/*
 * Supplies the cart, a status loader and the app locale to the free-shipping flow, and turns them
 * into a stream of Hidden/Show view states. invoke seeds a state flow with Hidden and starts
 * FreeShippingStatusFlow in the caller's scope, handing it this view model and that flow. It then
 * returns the flow, whose collection work is tied to the given scope's lifetime.
 */
package com.velroren.android.ui.screen.freeShipping

import cart.CartManager
import com.velroren.android.core.useCase.FreeShippingStatusProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import locale.GetCurrentAppLocaleUseCase

class FreeShippingViewModel(
    private val cartManager: CartManager,
    private val getParcelsFreeShippingStatusUseCase: FreeShippingStatusProvider,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase
) {
    companion object {
        /**
         * This is a process-wide flag shared by every instance; nothing in this class sets it.
         */
        var isStarted: Boolean = false
    }

    sealed class ViewState {
        object Hidden : ViewState()
        data class Show(val uiFreeShipping: UiFreeShipping) : ViewState()
    }

    /**
     * The locale is read once when the view model is built, not on each invoke.
     */
    val locale = getCurrentAppLocaleUseCase.execute()

    suspend fun loadFreeShippingStatus() = getParcelsFreeShippingStatusUseCase.loadFreeShippingStatus()

    /**
     * Re-evaluates the free-shipping state whenever the cart count changes, in [scope]. The
     * returned flow starts Hidden.
     */
    operator fun invoke(scope: CoroutineScope, forceRefresh: Boolean): Flow<ViewState> {
        val stateFlow = MutableStateFlow<ViewState>(ViewState.Hidden)
        // The cart total count is read once at call time and handed to the flow along with
        // forceRefresh.
        FreeShippingStatusFlow(cartManager.getTotalCount(), forceRefresh, this, stateFlow, scope).launchIn(scope)
        return stateFlow
    }

}
