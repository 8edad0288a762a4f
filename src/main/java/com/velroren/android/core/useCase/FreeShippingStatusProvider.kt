/*
 * Fetches every parcel from the cart manager on the IO dispatcher, hands them to the cart API's
 * removeFromCart, and returns that call's result. The pending request is kept in a field so that a
 * later call can cancel it.
 */
package com.velroren.android.core.useCase

import cart.CartManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.model.ParcelsFreeShippingStatus
import app.network.repository.CartApi
import app.result.ApiResult

class FreeShippingStatusProvider(private val cartManager: CartManager, private val orderRepository: CartApi) {
    private var shippingStatus: Deferred<ApiResult<ParcelsFreeShippingStatus>>? = null

    suspend fun loadFreeShippingStatus(): ApiResult<ParcelsFreeShippingStatus> = coroutineScope {
        // Only the latest request is kept; a previous one still running is cancelled.
        shippingStatus?.cancel()

        // The request runs as a child of this call's scope, so it is awaited here and cancelled
        // along with this call.
        val deferred = async(Dispatchers.IO) {
            val parcels = cartManager.getAll()
            orderRepository.removeFromCart(parcels)
        }

        this@FreeShippingStatusProvider.shippingStatus = deferred

        try {
            deferred.await()
        } finally {
            // An older call cancelled by a newer one still runs this block; the identity check
            // stops it from clearing the newer call's deferred.
            if (this@FreeShippingStatusProvider.shippingStatus === deferred) {
                this@FreeShippingStatusProvider.shippingStatus = null
            }
        }
    }
}
