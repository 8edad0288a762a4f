/*
 * Routes view clicks to one of sixteen screen actions, chosen by the integer kind given at
 * construction, so one listener class serves many views. The target must be the object type that
 * matches its kind, because each branch casts it directly and a mismatch throws ClassCastException
 * at click time. Most branches forward to a callback or method on the target. A few first check
 * state, such as form validity or a selected payment method. Any kind outside 1 to 15 takes the
 * QuantitySelector branch and increments it.
 */
package app.ui.events

import android.view.View
import com.velroren.android.ui.screen.freeShipping.UiFreeShipping
import com.velroren.android.ui.screen.login.view.LoginView
import com.velroren.android.ui.screen.login.view.SignupView
import com.velroren.android.ui.screen.myAddresses.BaseAddressesView
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressPhoneEditText
import com.velroren.android.ui.screen.myAddresses.map.MapView
import com.velroren.android.ui.screen.newList.NewListView
import com.velroren.android.ui.screen.orderDetail.sub.ChoosePaymentMethodDialog
import com.velroren.android.ui.screen.productDetail.sub.AddToCartView
import app.ui.util.ViewGroupUtils
import app.ui.util.focusAndShowKeyboard

class ClickDispatcher(
    val kind: Int,
    val target: Any
) : // android.view.View$OnClickListener
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> { // CouponDialog
                (target as com.velroren.android.ui.screen.checkout.coupon.CouponDialog).submitCoupon()
            }

            2 -> { // PhoneInputView
                val view = target as app.phone.PhoneInputView
                view.callback.invoke()
            }

            3 -> { // LoginView
                val loginView = target as LoginView
                // The login callback fires only when ViewGroupUtils.isAllValid returns true for
                // the login view; otherwise this branch ignores the click.
                val emailInput = ViewGroupUtils.isAllValid(loginView)
                if (emailInput) {
                    val email = loginView.emailField.text
                    val password = loginView.passwordField.text
                    loginView.onLogin.invoke(email, password)
                }
            }

            4 -> { // SignupView
                (target as SignupView).onGuestCheckout.invoke()
            }

            5 -> { // BaseAddressesView
                (target as BaseAddressesView).onAddNewAddress.invoke()
            }

            6 -> { // AddressPhoneEditText
                val editText = target as AddressPhoneEditText
                // The callback receives the field object itself rather than its text.
                editText.onPhoneFieldClickListener.invoke(editText.field)
            }

            7 -> { // MapView
                MapView.checkLocationPermission(target as MapView)
            }

            8 -> { // NewListView
                (target as NewListView).submit()
            }

            9 -> { // ViewPagerController
                val pager = target as com.velroren.android.ui.screen.onboarding.sub.ViewPagerController
                // A null pager makes this a no-op; otherwise the pager steps back one page, for
                // example from page 2 to page 1.
                pager.viewPager?.let { it.currentItem = it.currentItem - 1 }
            }

            10 -> { // ChoosePaymentMethodDialog
                (target as ChoosePaymentMethodDialog).let { dialog ->
                    dialog.selectedPaymentMethod?.let {
                        // The callback runs and the dialog closes only when a payment method is
                        // selected; with none selected, the click leaves the dialog open.
                        dialog.onPaymentMethodSelected.invoke(it)
                        dialog.dismiss()
                    }
                }
            }

            11 -> { // AddToCartView
                (target as AddToCartView).onRemoveRequested()
            }

            12 -> { // AccountMenuView
                (target as app.account.menu.AccountMenuView).onWalletClick.invoke()
            }

            13 -> { // SubscriptionMenuView
                (target as app.ui.subscription2.SubscriptionMenuView).onSubscriptionListClickListener.invoke()
            }

            14 -> { // UiFreeShipping
                (target as UiFreeShipping).onPromptDismissedListener.invoke()
            }

            15 -> { // InputFieldView
                val view = target as app.ui.EditTextHolder
                // A click on the holder moves focus into its edit text and raises the keyboard.
                view.editText.focusAndShowKeyboard()
            }

            else -> { // kind 16: QuantitySelector
                (target as com.velroren.nzcodebase.ui.QuantitySelector<*>).increment()
            }
        }
    }
}
