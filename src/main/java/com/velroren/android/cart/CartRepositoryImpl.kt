/*
 * Implements SkuCountDao by delegating each call to the DAO from cartDatabase.cartDao(),
 * converting between stored CartItem rows and SkuCount values field for field: skuId, count and
 * price.
 */
package com.velroren.android.cart

import cart.CartItem
import cart.SkuCountDao
import com.velroren.android.entity.model.SkuCount

class CartRepositoryImpl(
    cartDatabase: CartDatabase
) : SkuCountDao {
    private val dao = cartDatabase.cartDao()

    override suspend fun getAll(): List<SkuCount> = dao.getAll().map { cartItem ->
        cartItem.run {
            SkuCount(skuId, count, price)
        }
    }

    override suspend fun insert(skuCount: SkuCount) = dao.insert(
        skuCount.run {
            CartItem(skuId, count, price)
        }
    )

    override suspend fun clear() {
        dao.clear()
    }

    override suspend fun deleteBySkuId(skuId: Int) {
        dao.deleteBySkuId(skuId)
    }
}
