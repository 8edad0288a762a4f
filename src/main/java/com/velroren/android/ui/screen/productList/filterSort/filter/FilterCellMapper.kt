/*
 * Casts a view to FilterOptionView, and gives null for any other kind of view.
 */
package com.velroren.android.ui.screen.productList.filterSort.filter

import android.view.View
import app.ui.filter.FilterOptionView

private class FilterCellMapper : (View) -> FilterOptionView? {
    override fun invoke(view: View): FilterOptionView? = (view as? FilterOptionView)
}
