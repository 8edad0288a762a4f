package addressform

import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.EditTextHolder.InputField

class EditorActionListener(val fieldView: ViewGroup) : TextView.OnEditorActionListener {

    /**
     * Always returns true, so the action is treated as handled either way.
     */
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // On "next", focus moves to the input of the given field
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            (fieldView as InputField).editText.requestFocus()
        } else {
            view.onEditorAction(actionId)
        }
        return true
    }
}
