/*
 * Holds the cart screen's state: the cart manager and API, analytics with its source, the locale
 * read once at construction, observable cart data, and the address the user has chosen or still
 * has pending.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import app.network.repository.CartApi
import cart.CartManager
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.screen.cart.sub.UiCart
import locale.AppLocale
import locale.GetCurrentAppLocaleUseCase
import ui.base.StageStateViewModel

class CartViewModel(
    val cartManager: CartManager,
    val orderRepository: CartApi,
    val analytics: Analytics,
    val analyticsFrom: Analytics.AnalyticsFrom,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
) : StageStateViewModel() {
	
	val appLocale: AppLocale = getCurrentAppLocaleUseCase.execute()
	
	val cartState = MutableLiveData<UiCart>()

    var hasPendingAddress: Boolean = false
    var selectedAddress: Address? = null
}
