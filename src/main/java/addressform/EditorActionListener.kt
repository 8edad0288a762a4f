package addressform

import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.EditTextHolder

class EditorActionListener(val fieldView: ViewGroup) : TextView.OnEditorActionListener {

    /**
     * Handles "next"; any other action (done, the Enter key) is left to TextView's own handling.
     */
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // On "next", focus moves to the input of the given field
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            (fieldView as EditTextHolder).editText.requestFocus()
        } else {
            return false
        }
        return true
    }
}
