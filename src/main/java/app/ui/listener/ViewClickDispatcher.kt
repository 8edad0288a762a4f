/*
 * Routes a click to one of eight handlers picked by kind, casting target and argument to the types
 * that branch needs; kinds outside 0 to 6 fall through to the tab-bar branch. Most branches
 * forward to a callback or static handler. The banner branch keeps its open dialog on the target,
 * and the tab-bar branch reads and may dispose the target's debounce subscription.
 */
package app.ui.listener

import android.view.View
import android.widget.TextView
import app.ui.FreeShippingBanner
import app.ui.IconView
import app.ui.SearchField
import app.ui.language.LanguageSelectionView
import app.localization2.LanguageRepository
import app.ui.filter.FilterOptionView
import app.ui.notify.UiNotify
import com.velroren.android.core.product.UiSku
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.screen.freeShipping.FreeShippingProgressDialog
import com.velroren.android.ui.screen.freeShipping.UiFreeShipping
import com.velroren.android.ui.screen.productDetail.sub.AddToCartView
import com.velroren.android.ui.screen.productList.filterSort.filter.FilterView
import com.velroren.android.ui.view.cellView.NotifyCellView
import com.velroren.nzcodebase.ui.NZTabBarView

class ViewClickDispatcher(
    private val target: Any,
    private val kind: Int,
    private val argument: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val adapter = target as BaseAdapter<Any?, View>
                @Suppress("UNCHECKED_CAST")
                val holder = argument as BaseAdapter<Any?, View>.CellViewHolder<View>
                // The position is read at click time, so the cell rebinds at the holder's current
                // slot.
                adapter.bindCellView(holder.view, holder.bindingAdapterPosition)
            }

            1 -> {
                val addToCartView = target as AddToCartView
                val sku = argument as UiSku.DetailedUiSku
                addToCartView.onSkuClick.invoke(sku)
            }

            2 -> {
                // The static handler gets both the tapped option view and its enclosing filter
                // view.
                FilterView.onFilterOptionClick(
                    target as FilterOptionView.MultiSelectFilterView,
                    argument as FilterView
                )
            }

            3 -> {
                val view = target as LanguageSelectionView
                @Suppress("UNCHECKED_CAST")
                val languages = argument as List<LanguageRepository.Language>
                // An index of -1 means nothing is picked and is ignored; any other value indexes
                // languages directly, so the list must follow the wheel's order and length.
                val index = view.wheelPicker.selectedIndex
                if (index != -1) view.onSelect(languages[index])
            }

            4 -> {
                val banner = target as FreeShippingBanner
                val shipping = argument as UiFreeShipping
                // A dialog is built only when none is held, so taps while one is showing open no
                // second dialog. The dismiss listener clears the field so the next tap can open a
                // new one.
                if (banner.progressDialog == null) {
                    val context = banner.context
                    FreeShippingProgressDialog(context).also {
                        banner.progressDialog = it
                    }.updateShipping(shipping)
                    banner.progressDialog?.setOnDismissListener { banner.progressDialog = null }
                    banner.progressDialog?.show()
                }
            }

            5 -> {
                val searchField = target as SearchField
                val deleteIcon = argument as IconView
                searchField.editText.setText("", TextView.BufferType.NORMAL)
                // GONE, unlike INVISIBLE, also frees the icon's space.
                deleteIcon.visibility = View.GONE
            }

            6 -> {
                val view = target as NotifyCellView
                val notify = argument as UiNotify
                view.onRemoveNotifyClickListener(notify)
            }

            else -> {
                val view = target as NZTabBarView
                val tab = argument as NZTabBarView.ItemView
                // With debouncing on and the debounce still subscribed, the tag goes through
                // tabClickSubject. Otherwise the tab is selected at once, after the debounce
                // subscription is disposed.
                if (view.isDebounceEnabled && !view.debounceDisposable.isDisposed) {
                    view.tabClickSubject.onNext(tab.tabTag)
                } else {
                    // Once disposed, the debounce check above stays false, so every later click
                    // selects the tab at once.
                    if (!view.debounceDisposable.isDisposed) view.debounceDisposable.dispose()
                    view.selectTab(tab.tabTag, true)
                }
            }
        }
    }

}
