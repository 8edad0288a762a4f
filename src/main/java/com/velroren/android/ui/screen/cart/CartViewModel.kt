/*
 * Loads the cart for CartViewModel and publishes it as view state. An empty local cart goes
 * straight to Empty without a network call. Otherwise all stored items are sent to the order
 * repository, each returned problem is applied back to the cart manager, and a UiCart is built and
 * stored before the state becomes Data. The hasPendingAddress flag limits the cart-viewed
 * analytics event to the first load that reaches either path.
 */
package com.velroren.android.ui.screen.cart

import app.cart.CartViewModel
import app.navigation.ViewState
import app.result.ApiResult
import com.velroren.android.core.product.toUiSku
import com.velroren.android.entity.model.Cart
import com.velroren.android.ui.screen.cart.sub.UiCart

internal suspend fun CartViewModel.requestCart() {
    if (cartManager.isEmpty()) {
        if (!hasPendingAddress) {
            analytics.trackCartViewed(Cart(items = emptyList(), problems = emptyList()), analyticsFrom)
            hasPendingAddress = true
        }
        updateState(ViewState.Empty)
        return
    }

    updateState(ViewState.Loading)

    val items = cartManager.getAll()

    when (val cart = orderRepository.updateCart(items)) {
        is ApiResult.Data -> {
            val updatedCart = cart.data
            // Problems are applied to the local cart before the UI is built, so the stored items
            // match what the server reported.
            updatedCart.problems.forEach { problem -> cartManager.fixProblem(problem) }
            if (!hasPendingAddress) {
                analytics.trackCartViewed(updatedCart, analyticsFrom)
                hasPendingAddress = true
            }

            val localeType = appLocale
            // Each unavailable problem becomes a row with count 0, and these rows are placed
            // before the regular items in the list.
            val problemItems = updatedCart.problems
                .filterIsInstance<Cart.Problem.Unavailable>()
                .map { UiCart.Item(it.sku.toUiSku(localeType), 0, it) }

            val items = updatedCart.items.map { i ->
                UiCart.Item(
                    i.sku.toUiSku(localeType),
                    i.count,
                    i.problem
                )
            }

            cartState.setValue(
                UiCart(
                    items = (problemItems + items),
                    currentAppLocale = localeType,
                    problems = updatedCart.problems
                )
            )
            // Data is set only after cartState holds the new UiCart.
            updateState(ViewState.Data)
        }

        is ApiResult.Empty -> updateState(ViewState.Empty)
        is ApiResult.ApiError -> updateState(ViewState.ApiError(cart.message))
        is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
    }
}
