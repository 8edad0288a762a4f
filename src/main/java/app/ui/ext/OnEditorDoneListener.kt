/*
 * Runs the listener only for the IME "done" action.
 */
package app.ui.ext

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class OnEditorDoneListener(
    private val listener: Function0<Unit>
) : TextView.OnEditorActionListener {
    public override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            listener.invoke()
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false
    }
}
