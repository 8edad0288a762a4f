/*
 * Hands every filter and sort bottom sheet the view model and filter manager of its parent, so
 * they share the product list's state. Touching either property casts requireParentFragment() to
 * ProductListFragment, which throws under any other parent.
 */
package com.velroren.android.ui.screen.productList.filterSort

import android.view.View
import android.view.ViewGroup
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.screen.productList.ProductListFragment

abstract class BaseFilterSortDialog<V : View> : BaseBottomSheetDialogFragmentState<V, FilterSortViewModel>() {

    override val viewModel by lazy {
        ((requireParentFragment() as ProductListFragment).filterSortViewModel)
    }

    val filterManager by lazy {
        ((requireParentFragment() as ProductListFragment).productListViewModel.filterManager)
    }

    override fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
