/*
 * Routes clicks to many different screen actions from a single listener class: kind picks the
 * branch, and target is cast to the type that branch expects. kind and target must be paired
 * correctly, because a target of the wrong type for its kind throws ClassCastException when
 * clicked. Any kind without its own branch, including negatives and values above 14, falls through
 * to the barcode search field.
 */
package app.ui.events

import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import androidx.navigation.Navigation
import app.ui.SearchField
import app.ui.util.isAllValid
import com.velroren.android.core.product.UiSku
import com.velroren.android.ui.screen.deleteAccount.confirmCode.DeleteAccountConfirmCodeView
import com.velroren.android.ui.screen.login.view.CheckoutAsGuestView
import com.velroren.android.ui.screen.login.view.LoginView
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressSelectCountryField
import com.velroren.android.ui.screen.navigator.HomeDrawer
import com.velroren.android.ui.screen.productDetail.sub.ProductNutritionSectionView
import com.velroren.android.ui.screen.productList.filterSort.filter.FilterView
import com.velroren.android.ui.screen.norbeVik.NorbeVikFragmentView
import com.velroren.android.ui.screen.setting.SettingView
import com.velroren.android.ui.screen.storeLocator.StoreLocatorView
import com.velroren.android.ui.view.ActionBarView
import com.velroren.android.ui.view.NatureQuantitySelector
import app.account.menu.AccountMenuView

class ClickRouter(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The order of the branches has no effect, since each kind is a distinct constant.
        when (kind) {

            0 -> { // toggles between masked and plain password text
                val v = target as PasswordToggleView
                // With no password field the click is ignored, and refreshState is not called
                // either.
                val field = v.passwordField ?: return
                val sel   = field.selectionEnd          // capture cursor BEFORE toggle
                if (field.transformationMethod is PasswordTransformationMethod) {
                    field.transformationMethod = null                            // show plain text
                } else {
                    field.transformationMethod = PasswordTransformationMethod.getInstance() // mask
                }
                // selectionEnd is -1 when the field has no selection, so the cursor is only
                // restored when there was one.
                if (sel >= 0) field.setSelection(sel)   // restore cursor position
                v.refreshState()
            }
            1 -> {
                val v = target as DeleteAccountConfirmCodeView
                v.retryAction()
            }
            3 -> {
                val v = target as LoginView
                v.onCreateAccount()
            }
            4 -> {
                val v = target as AddressSelectCountryField
                v.onCountryClickListener.invoke(v.field)
            }
            6 -> {
                val v = target as UiSku
                v.toggleNotify()
            }
            10 -> {
                val v = target as AccountMenuView
                v.onAddressClick()
            }
            11 -> {
                val v = target as SettingView
                v.onLanguageClick()
            }
            13 -> {
                val v = target as ActionBarView.BackActionBarView
                // Goes back one destination on the navigation controller found from the action bar
                // view.
                Navigation.findNavController(v).navigateUp()
            }
            14 -> {
                val v = target as NatureQuantitySelector.ProductCell
                // Only moves the cell into the EXPANDING state; nothing in this branch resets it.
                v.state = NatureQuantitySelector.ProductCell.State.EXPANDING
            }

            2 -> {
                val v = target as CheckoutAsGuestView
                // An invalid form makes the click do nothing; the name and email texts are
                // submitted only when isAllValid passes.
                if (v.isAllValid) {
                    val name  = v.nameField.text
                    val email = v.emailField.text
                    // onSubmit takes the email first, then the name.
                    v.onSubmit(email, name)
                }
            }
            5 -> {
                val v = target as HomeDrawer
                v.openDrawer(Gravity.START)
            }
            12 -> {
                val v = target as StoreLocatorView
                // This branch and the two below pass the view to a function called through the
                // class name rather than calling a member of the view.
                StoreLocatorView.requestCurrentLocation(v)
            }

            7 -> {
                val v = target as ProductNutritionSectionView
                ProductNutritionSectionView.shareNutritionImage(v)
            }
            8 -> {
                val v = target as FilterView
                FilterView.resetFilters(v)
            }
            9 -> {
                val v = target as NorbeVikFragmentView
                // Always turns selection mode off rather than toggling it.
                v.setSelectionMode(false)
            }
            else -> {
                val v = target as SearchField.BarcodeSearchField
                v.onBarcodeIconClickListener.invoke()
            }
        }
    }
}
