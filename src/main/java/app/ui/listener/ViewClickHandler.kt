/*
 * Single click listener whose integer type picks one of ten actions, casting owner and argument to
 * the types that action expects. Branches re-bind a paging cell, open a brand, select a filter
 * option or country, submit or scroll a checkout, navigate to search or cart with a screenArgs
 * bundle, toggle password visibility, or forward cart and list cell events. A type paired with the
 * wrong owner or argument throws ClassCastException on click.
 */
package app.ui.listener

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.navigation.Navigation
import checkoutstate.SubscriptionCheckoutState
import app.checkout2.CheckoutView
import app.country.CountrySelectionView
import locale.AppLocale
import app.product.view.BrandItemView
import app.ui.PasswordHolder
import app.ui.IconView
import app.ui.filter.FilterOptionView
import com.velroren.android.R
import com.velroren.android.core.product.UiProduct
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.cart.sub.UiCart
import com.velroren.android.ui.screen.productList.filterSort.filter.FilterView
import com.velroren.android.ui.screen.search.core.SearchScreenArgs
import com.velroren.android.ui.view.ActionBarView
import com.velroren.android.ui.view.NatureCartIconView
import com.velroren.android.ui.view.cellView.CartCellView
import com.velroren.android.ui.view.cellView.MyListCellView
import java.io.Serializable

/** Shared click listener; [type] selects which action runs on [owner] and [argument]. */
class ViewClickHandler(private val owner: Any?, private val type: Int, private val argument: Any?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // Same re-binding as AdapterLongClickHandler, but through bindCellView; the holder's
            // binding position is read at click time.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val adapter = owner as BasePagingAdapter<Any, View>
                @Suppress("UNCHECKED_CAST")
                val holder = argument as BasePagingAdapter<Any, View>.CellViewHolder<View>
                val position = holder.bindingAdapterPosition
                adapter.bindCellView(holder.view, position)
            }

            1 -> {
                val product = owner as UiProduct
                val brandView = argument as BrandItemView
                // Nothing happens when the product has no brand.
                product.model.brand?.let { brand -> brandView.onBrandClick(brand) }
            }

            2 -> FilterView.onOptionSelected(owner as FilterOptionView.SingleSelectFilterView, argument as FilterView)

            3 -> {
                val selectionView = owner as CountrySelectionView
                val appLocales = argument as List<*>
                val selectedIndex = selectionView.countryPicker.selectedIndex
                // -1 means no country is picked, so the click is ignored; otherwise the picker
                // index maps into the argument list, which must hold AppLocale items in the same
                // order.
                if (selectedIndex != -1) {
                    val country = (appLocales[selectedIndex] as AppLocale).country
                    selectionView.onCountrySelected(country)
                }
            }

            4 -> {
                val state = owner as SubscriptionCheckoutState
                val checkoutView = argument as CheckoutView
                // Without a payment method the click scrolls to the payment section instead of
                // submitting.
                if (state.paymentMethod == null) checkoutView.scrollView.smoothScrollTo(0, checkoutView.paymentMethodSection.top)
                else checkoutView.onSubmitAction()
            }

            5 -> {
                val actionBarView = owner as ActionBarView
                val source = argument as Source
                val controller = Navigation.findNavController(actionBarView)
                val args = SearchScreenArgs(source, SearchScreenArgs.Requirements(null))
                val bundle = Bundle()
                // Parcelable is checked first, then Serializable; a class that is neither throws
                // UnsupportedOperationException before navigating.
                if (Parcelable::class.java.isAssignableFrom(SearchScreenArgs::class.java)) {
                    bundle.putParcelable("screenArgs", args)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(SearchScreenArgs::class.java)) {
                        throw UnsupportedOperationException(
                            SearchScreenArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                    bundle.putSerializable("screenArgs", args as Serializable)
                }
                controller.navigate(R.id.searchFragment, bundle, null)
            }

            6 -> {
                val cartIconView = owner as NatureCartIconView
                val source = argument as Source
                val controller = Navigation.findNavController(cartIconView)
                // Same bundling as the search branch, for the cart destination with only the
                // source.
                val args = NoRequirementArgs(source)
                val bundle = Bundle()
                if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
                    bundle.putParcelable("screenArgs", args)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
                        throw UnsupportedOperationException(
                            NoRequirementArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                    bundle.putSerializable("screenArgs", args as Serializable)
                }
                controller.navigate(R.id.cartFragment, bundle, null)
            }

            7 -> {
                val holder = owner as PasswordHolder
                val icon = argument as IconView
                // Keep the cursor where it was while toggling the password visibility.
                val selectionEnd = holder.editText.selectionEnd
                // When hidden, clearing the transformation shows plain text and sets the
                // Eye-Closed icon; otherwise the holder's transformation masks the text again.
                if (holder.isPasswordHidden) {
                    holder.editText.transformationMethod = null
                    icon.setIcon("Eye-Closed")
                } else {
                    holder.editText.transformationMethod = holder.passwordTransformation
                    icon.setIcon("Eye")
                }
                holder.editText.setSelection(selectionEnd)
                // Flipped last, since the branch above reads the old value.
                holder.isPasswordHidden = !holder.isPasswordHidden
            }

            // Type 8 opens the remove prompt for a cart item; every other value falls to the else
            // and is treated as a list cell's more click.
            8 -> (owner as CartCellView).showRemovePrompt(argument as UiCart.Item)
            else -> (owner as MyListCellView).onMoreClick(argument as ListItem)
        }
    }
}
