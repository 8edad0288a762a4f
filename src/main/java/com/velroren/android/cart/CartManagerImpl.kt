/*
 * Keeps the cart as an in-memory map from SKU id to SkuCount and mirrors each change into the
 * SkuCountDao store. Each mutation updates the map, writes or deletes the stored row, pushes the
 * changed SkuCount (or a zero-count copy on removal) to skuChanges, then publishes the new total
 * to both totalCount and countChanges. init loads stored rows once; only isEmpty calls it, so
 * other methods see stored items only after init has run.
 */
package com.velroren.android.cart

import cart.CartManager
import cart.SkuCountDao
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.Sku
import com.velroren.android.entity.model.SkuCount
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import relay.EventRelay

class CartManagerImpl(private val cartRepository: SkuCountDao) : CartManager {
    private val skuCounts = mutableMapOf<Int, SkuCount>()

    private val countChanges = EventRelay<Int>()
    private val totalCount = MutableStateFlow(0)
    private val skuChanges = PublishSubject.create<SkuCount>()

    private var initialized = false
    private val mutex = Mutex()

    override fun getTotalCount(): StateFlow<Int> = totalCount
    override fun getSkuChanges(): PublishSubject<SkuCount> = skuChanges
    override fun getCountChanges(): EventRelay<Int> = countChanges

    override suspend fun isEmpty(): Boolean {
        init()
        return skuCounts.isEmpty()
    }

    override fun containsSku(sku: Sku): Boolean = skuCounts.containsKey(sku.id)

    override fun getSkuCount(sku: Sku): Int = skuCounts[sku.id]?.count ?: 0
    override fun getAll(): List<SkuCount> = skuCounts.values.toList()

    /**
     * Adds count to the quantity already held and stores the sum unless it exceeds sku.buyLimit,
     * in which case nothing changes and false is returned. Example: 3 held, count 2, buyLimit 4
     * gives 5 > 4, so false.
     */
    override suspend fun iterateSkuToCart(sku: Sku, count: Int): Boolean {
        var iterateCount = count
        val skuCount1 = skuCounts[sku.id]
        if (skuCount1 != null) {
            iterateCount = skuCount1.count + count
        }
        if (iterateCount > sku.buyLimit) {
            return false
        }
        adjustSkuCount(sku.id, iterateCount, sku.price)
        return true
    }

    override suspend fun remove(sku: Sku) {
        removeSku(sku.id)
    }

    /**
     * Does nothing for a SKU not in the cart; a result of 0 or less removes the SKU, e.g. 2 held
     * minus 3 gives -1.
     */
    override suspend fun decreaseSku(sku: Sku, count: Int) {
        val skuCount1 = skuCounts[sku.id]
        if (skuCount1 != null) {
            val iterateCount = skuCount1.count - count
            adjustSkuCount(sku.id, iterateCount, sku.price)
        }
    }

    override suspend fun removeAll() {
        // Zero-count copies are sent before clear so observers learn which SKUs left; the total
        // computed after clear is 0.
        skuCounts.values.forEach { skuCount ->
            skuChanges.onNext(SkuCount.withZeroCount(skuCount))
        }
        skuCounts.clear()
        val totalQuantity = totalQuantity()
        totalCount.emit(totalQuantity)
        countChanges.emit(totalQuantity)
        cartRepository.clear()
    }

    /**
     * Less sets the quantity to problem.available, which removes the SKU if that is 0 or less; any
     * other problem type leaves the cart unchanged.
     */
    override suspend fun fixProblem(problem: Cart.Problem) {
        when (problem) {
            is Cart.Problem.Less -> {
                adjustSkuCount(
                    problem.sku.id,
                    problem.available,
                    problem.sku.price
                )
            }

            is Cart.Problem.Unavailable -> {
                removeSku(problem.sku.id)
            }

            else -> Unit
        }
    }

    override suspend fun init(): Map<Int, SkuCount> {
        if (initialized) {
            return skuCounts
        }
        // Checked again under the lock so the stored cart is loaded only once
        mutex.withLock {
            if (initialized) {
                return skuCounts
            }
            for (skuCount in cartRepository.getAll().orEmpty()) {
                skuCounts[skuCount.skuId] = skuCount
            }
            initialized = true
            val totalQuantity = totalQuantity()
            totalCount.emit(totalQuantity)
            countChanges.emit(totalQuantity)
            return skuCounts
        }
    }

    /**
     * The Boolean from iterateSkuToCart is ignored, so an item over its buyLimit is skipped
     * silently while the rest are still added.
     */
    override suspend fun reOrder(list: ArrayList<Cart.Item>) {
        for (item in list) {
            iterateSkuToCart(item.sku, item.count)
        }
    }

    /**
     * A positive count replaces the entry with a new SkuCount priced from price.price and inserts
     * it; zero or less removes the entry and its stored row.
     */
    private suspend fun adjustSkuCount(skuId: Int, count: Int, price: Sku.Price) {
        if (count > 0) {
            val skuCount = SkuCount(skuId, count, price.price)
            skuCounts[skuId] = skuCount
            cartRepository.insert(skuCount)
            skuChanges.onNext(skuCount)
        } else {
            skuCounts[skuId]?.let { skuCount ->
                skuChanges.onNext(SkuCount.withZeroCount(skuCount))
            }
            skuCounts.remove(skuId)
            cartRepository.deleteBySkuId(skuId)
        }
        val totalQuantity1 = totalQuantity()
        totalCount.emit(totalQuantity1)
        countChanges.emit(totalQuantity1)
    }

    /**
     * Counts 2 and 3 give 5; an empty cart gives 0.
     */
    private fun totalQuantity(): Int {
        return skuCounts.values.sumBy { it.count }
    }

    private suspend fun removeSku(skuId: Int) {
        skuCounts[skuId]?.let { skuCount ->
            skuChanges.onNext(SkuCount.withZeroCount(skuCount))
        }
        skuCounts.remove(skuId)
        cartRepository.deleteBySkuId(skuId)
        val totalQuantity = totalQuantity()
        totalCount.emit(totalQuantity)
        countChanges.emit(totalQuantity)
    }

}
