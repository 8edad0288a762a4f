/*
 * Adds the products of a shopping list to the cart and forwards the other list queries to the user
 * API. addAllToCart fetches the products whose mark list includes the list's id, then hands them
 * to addListToCart. addListToCart adds each product's default SKU to the cart and reports whether
 * any add succeeded. The remaining methods return the user repository's result unchanged.
 */
package com.velroren.android.core.myLists

import app.network.repository.ProductApi
import app.network.repository.UserApi
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.ListItem
import com.velroren.android.entity.model.OperationType
import com.velroren.android.entity.model.Product
import app.shoplist.ShoppingListRepository
import app.model.AddItemsToCartResult
import cart.CartManager
import app.result.ApiResult

internal class MyListManagerImpl(
    private val productRepository: ProductApi,
    private val userRepository: UserApi,
    private val cartManager: CartManager
) : ShoppingListRepository {
    /**
     * Tries every product, even after one fails, passing each default SKU with a count of 1; an
     * empty list yields anyAdded false.
     */
    override suspend fun addListToCart(list: List<Product>): AddItemsToCartResult {
        var anySkuAddedToCart = false

        list.forEach { product ->
            val sku = product.findDefaultSku()
            val isSkuAddedToCart = cartManager.iterateSkuToCart(sku, 1)

            // The flag only ever turns from false to true, so a later failure cannot clear it:
            // results false, true, false give anyAdded true.
            if (isSkuAddedToCart && !anySkuAddedToCart) {
                anySkuAddedToCart = true
            }
        }

        // products is the whole input list, including products whose SKU was not added.
        return AddItemsToCartResult(
            products = list,
            anyAdded = anySkuAddedToCart
        )
    }

    // Loads the products marked with the given list and adds each of them to the cart.
    override suspend fun addAllToCart(listItem: ListItem): ApiResult<AddItemsToCartResult> =
        when (val result = productRepository.listProducts(
            filterAndSort = FilterAndSort(
                listOf(
                    FilterAndSort.Filter.SingleSelect(
                        key = "product_marklist",
                        operationType = OperationType.INCLUDE,
                        items = listOf(listItem.id)
                    )
                )
            )
        )) {
            is ApiResult.Data -> ApiResult.Data(addListToCart(result.data.items))
            is ApiResult.Empty -> result
            is ApiResult.ApiError -> result
            is ApiResult.NetworkError -> result
        }

    /**
     * The ids are passed to getProductListItems in their array order, together with the list's id.
     */
    override suspend fun reorderItems(
        item: ListItem,
        ids: IntArray
    ) = userRepository.getProductListItems(ids.toList(), item.id)

    override suspend fun loadProduct(id: Int) = userRepository.getListItemProduct(id)

    override suspend fun getItems() = userRepository.listFavorites()

    override suspend fun findItem(code: String) = userRepository.getListItem(code)

    override suspend fun updateItem(item: ListItem, position: Int) =
        userRepository.getProductListItem(item.id, position)
}
