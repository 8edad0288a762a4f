/*
 * Each mutating call launches in the given scope, awaits the CartManager change, then runs
 * checkAdd and passes the result to the callback, which therefore sees the post-change state. The
 * step is the box count, or 1 without a box.
 */
package com.velroren.android.cart

import cart.CartManager
import com.velroren.android.entity.model.Sku
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SkuManagerImpl(val cartManager: CartManager) : SkuManager {
    override fun remove(
        scope: CoroutineScope,
        sku: Sku.Independent,
        callback: ((SkuManager.AddResult) -> Unit)?
    ) {
        scope.launch {
            cartManager.remove(sku)
            // A null box means checkAdd tests a single unit.
            callback?.invoke(checkAdd(sku, null))
        }
    }

    override fun checkAdd(sku: Sku, box: Sku.Box?): SkuManager.AddResult {
        val count = box?.count ?: 1
        val cachedSum = cartManager.getSkuCount(sku)
        // Worked example with buyLimit 5 and a box of 3: a cart sum of 1 gives AlreadyAdded(1, max
        // 5); a sum of 3 overflows, giving AlreadyAdded(3, max 3); a sum of 7 is clamped to
        // AlreadyAdded(5, 5).
        return when {
            // Checked first, so a SKU already in the cart also reports OutOfStock with 0.
            sku.buyLimit < 1 -> SkuManager.AddResult.OutOfStock(sku, 0)
            // Already in the cart: the shown count never goes above the buy limit
            cartManager.containsSku(sku) -> if (count + cachedSum > sku.buyLimit) {
                if (cachedSum > sku.buyLimit) {
                    SkuManager.AddResult.AlreadyAdded(sku, sku.buyLimit, sku.buyLimit)
                } else {
                    SkuManager.AddResult.AlreadyAdded(sku, cachedSum, cachedSum)
                }
            } else {
                SkuManager.AddResult.AlreadyAdded(sku, cachedSum, sku.buyLimit)
            }
            // Reached only when the SKU is absent from the cart and one box alone exceeds the
            // limit.
            count > sku.buyLimit -> SkuManager.AddResult.OutOfStock(sku, 0)
            else -> SkuManager.AddResult.NotAdded(sku)
        }
    }

    override fun deteriorate(
        scope: CoroutineScope,
        sku: Sku,
        box: Sku.Box?,
        callback: ((SkuManager.AddResult) -> Unit)?
    ) {
        scope.launch {
            cartManager.decreaseSku(sku, box?.count ?: 1)
            callback?.invoke(checkAdd(sku, box))
        }
    }

    override fun iterate(
        scope: CoroutineScope,
        sku: Sku,
        box: Sku.Box?,
        callback: ((SkuManager.AddResult) -> Unit)?
    ) {
        scope.launch {
            cartManager.iterateSkuToCart(sku, box?.count ?: 1)
            callback?.invoke(checkAdd(sku, box))
        }
    }
}
