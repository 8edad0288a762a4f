package com.velroren.android.cart

import cart.SkuCountDao
import com.velroren.android.entity.model.SkuCount

class CartRepositoryImpl(
    private val dao: SkuCountDao
) {
    /**
     * Passes the DAO result through unchanged, including null.
     */
    suspend fun getAll(): List<SkuCount>? {
        return dao.getAll()
    }
}
