/*
 * Subclasses ProductListViewModel and forwards the product, filter, notify-me, locale, login and
 * source dependencies to its parent. It keeps the authentication manager, list item, shopping-list
 * repository, analytics and source key as public properties; notifyMeState is its only state of
 * its own.
 */
package app.norbevik

import androidx.lifecycle.MutableLiveData
import app.network.repository.ProductApi
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.login.LoginController
import com.velroren.android.core.useCase.SetNotifyMeUseCase
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productList.ProductListViewModel
import app.notifyme.NotifyMeFlowHolder
import app.shoplist.ShoppingListRepository
import filter.FilterController
import locale.GetCurrentAppLocaleUseCase
import auth.AuthenticationManager

class NorbeVikViewModel(
    productRepository: ProductApi,
    val authenticationManager: AuthenticationManager,
    filterManager: FilterController,

    setNotifyMeUseCase: SetNotifyMeUseCase,
    observeNotifyMeChangesUseCase: NotifyMeFlowHolder,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    val listItem: ListItem,
    val myListsManager: ShoppingListRepository,
    val analytics: Analytics,
    val sourceKey: String,
    controller: LoginController?,
    source: Source?

    ) : ProductListViewModel(productRepository,
    setNotifyMeUseCase,
    filterManager,
    controller,
    authenticationManager,
    observeNotifyMeChangesUseCase, getCurrentAppLocaleUseCase, source) {
    /**
     * Holds Unit, so observers learn only that a value was set, never any data with it.
     */
    val notifyMeState = MutableLiveData<Unit>()

}
