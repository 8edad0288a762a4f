/*
 * Routes a click to one of thirteen handlers picked by kind, casting target and argument to the
 * pair that handler expects. Kinds 0 to 11 each name a fixed pair, and every other value falls to
 * the suggestion branch. A listener built with a mismatched pair therefore fails with
 * ClassCastException only when clicked. Only kind 8 reads the clicked view, to move selection
 * within a row.
 */
package app.ui.listener

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.product.view.FavoriteButtonView
import app.product.view.ShareButton
import app.ui.ActionRowLayout
import app.ui.EditTextHolder
import app.ui.components.HomeHorizontalHeaderView
import app.ui.components.PaymentMethodView
import app.ui.components.SuggestionListCellView
import setting.UiSettingItem
import com.velroren.android.core.product.UiProduct
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Home
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.Suggestion
import com.velroren.android.ui.common.recycler.BaseAdapterDiffUtil
import com.velroren.android.ui.screen.norbeVik.NorbeVikFragmentView
import com.velroren.android.ui.screen.setting.SettingView
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail
import com.velroren.android.ui.screen.subscription.detail.sub.PackageItemCellView
import com.velroren.android.ui.view.cellView.AddressCellView
import kotlin.jvm.internal.Ref

/**
 * target and argument are untyped so one listener class covers many screens; whoever creates it
 * must match them to kind.
 */
class ModelClickDispatcher(
    private val target: Any,
    private val kind: Int,
    private val argument: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val adapter = target as BaseAdapterDiffUtil<Any, View>
                @Suppress("UNCHECKED_CAST")
                val holder = argument as BaseAdapterDiffUtil<Any, View>.CellViewHolder<View>
                // The position is read at click time, so a holder that moved since binding rebinds
                // at its current slot.
                adapter.bindCellView(holder.view, holder.bindingAdapterPosition)
            }

            1 -> {
                // The Ref box is shared with the creator, so the click sees whatever address was
                // stored after this listener was built; a null selection does nothing.
                val selectedItem = target as Ref.ObjectRef<Address?>
                val onItemSelect = argument as (Address) -> Unit
                val item = selectedItem.element
                if (item != null) onItemSelect(item)
            }

            2 -> {
                val favoriteView = target as FavoriteButtonView
                val product = argument as UiProduct
                favoriteView.onProductClick(product.model)
            }

            3 -> {
                val shareView = target as ShareButton
                val sku = argument as UiProduct.DetailedUiProduct
                shareView.onShare.invoke(sku)
            }

            4 -> {
                val actionView = target as NorbeVikFragmentView.ActionBottomView
                val view = argument as NorbeVikFragmentView
                // Selection mode removes a snapshot copy of every adapter item from the cart;
                // otherwise the screen refreshes.
                if (actionView.selectionMode) view.onRemoveFromCart(view.recyclerAdapter.items.toList())
                else view.onRefresh()
            }

            5 -> {
                val settingView = target as SettingView
                val settingItem = argument as UiSettingItem
                settingView.onAboutClick(settingItem.appLocale)
            }

            6 -> {
                val view = target as PackageItemCellView
                val item = argument as UIPackageDetail.Item.UiSku
                view.onSaveToListClickListener.invoke(item.model.product)
            }

            7 -> {
                val editHolder = target as EditTextHolder
                val clearButton = argument as FrameLayout
                editHolder.editText.setText("", TextView.BufferType.NORMAL)
                // INVISIBLE keeps the button's space; the label animation runs only when the field
                // is unfocused and shows no prefix text.
                clearButton.visibility = View.INVISIBLE
                if (!editHolder.hasFocus() && editHolder.prefixTextView.text.isEmpty()) {
                    editHolder.animateLabel(editHolder.labelView, 1.0F, 0, editHolder.labelOffset)
                }
            }

            8 -> {
                val rowLayout = target as ActionRowLayout
                val selectListener = argument as () -> Unit
                // The listener runs when the clicked child was unselected, or when its state
                // equals the row's selected flag. Example: clicking a selected child while
                // rowLayout.selected is false skips it. Either way, the loop then leaves exactly
                // the clicked child selected.
                if (!view.isSelected || view.isSelected == rowLayout.selected) selectListener()
                for (index in 0 until rowLayout.childCount) {
                    // A null child becomes an IndexOutOfBoundsException instead of being skipped.
                    val child = rowLayout.getChildAt(index) ?: throw IndexOutOfBoundsException()
                    child.isSelected = child == view
                }
            }

            9 -> {
                val cellView = target as AddressCellView
                val deleteAddress = argument as Address
                cellView.deleteListener(deleteAddress)
            }

            10 -> {
                val header = target as Home.Item.Horizontal.Header
                val headerView = argument as HomeHorizontalHeaderView
                // Without a more value on the header, the click is ignored.
                if (header.more != null) headerView.onHeaderActionClickListener(header)
            }

            11 -> {
                val methodView = target as PaymentMethodView
                val method = argument as PaymentMethod
                methodView.onPaymentMethodClickListener(method)
            }

            else -> {
                // Reached for every kind outside 0 to 11.
                val view = target as SuggestionListCellView
                val sug = argument as Suggestion
                view.onSuggestionClickListener(sug)
            }
        }
    }

}
