/*
 * Connects PinEditText callbacks to DeleteAccountConfirmCodeView. A completed PIN goes to
 * onVerifyCode, and the error flag switches wrongCodeView between VISIBLE and GONE, so a hidden
 * error takes up no layout space.
 */
package app.account.delete

import android.view.View
import com.velroren.android.ui.screen.deleteAccount.confirmCode.DeleteAccountConfirmCodeView
import com.velroren.android.ui.screen.deleteAccount.confirmCode.sub.PinEditText

class PinEntryListener(
    val codeView: DeleteAccountConfirmCodeView
) : PinEditText.PinTextListener {
    override fun onPinEntered(enteredText: String) {
        codeView.onVerifyCode(enteredText)
    }

    override fun setErrorVisible(visible: Boolean) {
        codeView.wrongCodeView.visibility = when {
            visible -> View.VISIBLE
            else -> View.GONE
        }
    }
}
