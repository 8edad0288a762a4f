package com.velroren.android.ui.screen.freeShipping

import cart.CartManager
import com.velroren.android.core.useCase.FreeShippingStatusProvider
import locale.GetCurrentAppLocaleUseCase

class FreeShippingViewModel(
    private val cartManager: CartManager,
    private val getParcelsFreeShippingStatusUseCase: FreeShippingStatusProvider,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase
) {
    companion object {
        /**
         * This flag lives in the companion, so every instance shares it for the life of the
         * process.
         */
        var isStarted: Boolean = false
    }

    sealed class ViewState {
        object Hidden : ViewState()
        data class Show(val uiFreeShipping: UiFreeShipping) : ViewState()
    }

    /**
     * The locale is read once, when the view model is built.
     */
    val locale = getCurrentAppLocaleUseCase.execute()

}
