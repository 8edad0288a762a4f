/*
 * A singleton (Sku, Int) -> Unit callback; invoking it changes no state.
 */
package com.velroren.android.ui.screen.norbeVik

import com.velroren.android.entity.model.Sku

internal object SkuQuantityChangeListener: (Sku, Int) -> Unit {
    override fun invoke(sku: Sku, quantity: Int) {

    }
}
