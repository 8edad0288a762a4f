/*
 * Contract for changing a SKU's cart quantity inside a caller's coroutine scope and reporting the
 * resulting state as an AddResult through an optional callback.
 */
package com.velroren.android.cart

import com.velroren.android.entity.model.Sku
import kotlinx.coroutines.CoroutineScope

interface SkuManager {
    fun checkAdd(sku: Sku, box: Sku.Box?): AddResult
    fun iterate(
        scope: CoroutineScope,
        sku: Sku,
        box: Sku.Box?,
        callback: ((AddResult) -> Unit)? = null
    )

    fun deteriorate(
        scope: CoroutineScope,
        sku: Sku,
        box: Sku.Box?,
        callback: ((AddResult) -> Unit)? = null
    )

    fun remove(
        scope: CoroutineScope,
        sku: Sku.Independent,
        callback: ((AddResult) -> Unit)? = null
    )

    /**
     * In the shown implementation, NotAdded means absent from the cart but addable, AlreadyAdded
     * carries the current count plus the most that can be shown, and OutOfStock means the SKU or
     * box cannot be added.
     */
    sealed class AddResult {
        abstract val sku: Sku
        abstract val count: Int

        data class NotAdded(override val sku: Sku, override val count: Int = 0) : AddResult()
        data class AlreadyAdded(override val sku: Sku, override val count: Int, val max: Int) :
            AddResult()

        data class OutOfStock(override val sku: Sku, override val count: Int) :
            AddResult()
    }
}
