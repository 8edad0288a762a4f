/*
 * Adapts the cart database DAO to SkuCountDao, copying id, count and spec between each stored
 * CartItem and the SkuCount model; clear and delete pass straight through.
 */
package com.velroren.android.cart

import cart.CartItem
import cart.SkuCountDao
import com.velroren.android.entity.model.SkuCount

class CartRepositoryImpl(
    cartDatabase: CartDatabase
) : SkuCountDao {
    private val dao = cartDatabase.cartDao()

    /**
     * A null list from the DAO stays null rather than becoming empty.
     */
    override suspend fun getAll(): List<SkuCount>? = dao.getAll()?.map { cartItem ->
        cartItem.run {
            SkuCount(id, count, spec)
        }
    }

    override suspend fun insert(skuCount: SkuCount) = dao.insert(
        skuCount.run {
            CartItem(id, count, spec)
        }
    )

    override suspend fun clear() {
        dao.clear()
    }

    override suspend fun deleteBySkuId(skuId: Int) {
        dao.deleteBySkuId(skuId)
    }
}
