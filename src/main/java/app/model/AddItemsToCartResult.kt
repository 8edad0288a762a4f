/*
 * Carries the products from an add-to-cart result and whether any were added.
 */
package app.model

import com.velroren.android.entity.model.Product
import entity.Entity

data class AddItemsToCartResult(
    val products: List<Product>,
    val anyAdded: Boolean
) : Entity
