/*
 * Holds the cart view state: the items with their optional problem, the cart-wide problems and the
 * app locale, plus two derived flags.
 */
package com.velroren.android.ui.screen.cart.sub

import com.velroren.android.core.product.UiSku
import com.velroren.android.entity.model.Cart
import locale.AppLocale
import model.UiModel

data class UiCart(
    val items: List<Item>,
    val problems: List<Cart.Problem>,
    val currentAppLocale: AppLocale,
) : UiModel {
    /**
     * This is true when at least one item has a null problem, and false for an empty list.
     */
    val hasItemWithoutProblem = items.any { it.problem == null }

    val hasUnavailableProblem = problems.any { it is Cart.Problem.Unavailable }

    data class Item(
        val sku: UiSku.IndependentUiSku,
        var count: Int,
        val problem: Cart.Problem?,
    ) : UiModel
}
