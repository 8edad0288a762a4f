/*
 * Runs field checks when an input loses focus, with the target type picked by kind. Kind 1
 * reconfigures a phone input, kind 2 validates an address field, and any other kind validates an
 * address phone field. Gaining focus does nothing in every branch.
 */
package app.ui.events

import android.view.View
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressEditText
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressPhoneEditText

class FocusChangeDispatcher(
    val kind: Int,
    val target: Any
) : // android.view.View$OnFocusChangeListener
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            1 -> { // PhoneInputView — trigger configureInput on focus lost
                val piv = target as app.phone.PhoneInputView
                if (!hasFocus) piv.configureInput()
            }

            2 -> { // AddressEditText
                val editText = target as AddressEditText
                if (!hasFocus) editText.validate()
            }

            else -> { // 3 — AddressPhoneEditText
                val editText = target as AddressPhoneEditText
                if (!hasFocus) editText.validate()
            }
        }
    }
}
