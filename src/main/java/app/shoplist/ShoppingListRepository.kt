package app.shoplist

import app.model.AddItemsToCartResult
import app.result.ApiResult
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.ListItem
import com.velroren.android.entity.model.Product

/**
 * The user's shopping lists: loading them, the lists a product is on, adding and removing a
 * product, and putting a list's products into the cart.
 */
interface ShoppingListRepository {
    /** Adds each product's default sku once; anyAdded tells whether at least one went in. */
    suspend fun addListToCart(list: List<Product>): AddItemsToCartResult

    /** Loads every product of the list and adds them to the cart. */
    suspend fun addAllToCart(listItem: ListItem): ApiResult<AddItemsToCartResult>

    /** Removes the products with these ids from the list. */
    suspend fun reorderItems(item: ListItem, ids: IntArray): ApiResult<ItemContainer<ListItem.Product>>

    /** The user's lists, each marked with whether it holds the product with this id. */
    suspend fun loadProduct(id: Int): ApiResult<ItemContainer<ListItem.Product>>

    suspend fun getItems(): ApiResult<ItemContainer<ListItem>>

    /** The list shared under this hash. */
    suspend fun findItem(code: String): ApiResult<ListItem>

    /** Adds the product with this id to the list. */
    suspend fun updateItem(item: ListItem, position: Int): ApiResult<ItemContainer<ListItem.Product>>
}
