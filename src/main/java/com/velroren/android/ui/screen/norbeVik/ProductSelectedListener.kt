/*
 * A singleton (Product) -> Unit callback; invoking it changes no state.
 */
package com.velroren.android.ui.screen.norbeVik

import com.velroren.android.entity.model.Product

internal object ProductSelectedListener: (Product) -> Unit {
    override fun invoke(product: Product) {

    }
}
