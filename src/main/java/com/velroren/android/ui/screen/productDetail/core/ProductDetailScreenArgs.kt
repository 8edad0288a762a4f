/*
 * Bundles what the product detail screen is opened with: the source it was opened from and
 * parcelable requirements naming the product by slug, with an optional preselected SKU and a
 * boolean flag.
 */
package com.velroren.android.ui.screen.productDetail.core

import android.os.Parcelable

import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductDetailScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<ProductDetailScreenArgs.Requirements> {
    /**
     * Only productSlug is required, so Requirements(42) gives slug "42", no SKU and a false flag.
     */
    @Parcelize
    data class Requirements(
        val productSlug: String,
        val selectedSkuId: Int? = null,
        val setResultForNotifyStatusChanges: Boolean = false
    ) : Parcelable {
        // A numeric product id is used as its slug.
        constructor(
            productId: Int,
            selectedSkuId: Int? = null,
            setResultForNotifyStatusChanges: Boolean = false
        ) : this("$productId", selectedSkuId, setResultForNotifyStatusChanges)
    }
}
