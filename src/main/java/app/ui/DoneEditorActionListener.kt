/*
 * Handles any editor action from the search field's text box by passing the trimmed text to a
 * callback, then hiding the soft keyboard for the field's window.
 */
package app.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class DoneEditorActionListener(private val onDoneClickListener: (String) -> Unit,
    private val owner: SearchField
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        onDoneClickListener(owner.editText.text.trim().toString())
        // Hide the soft keyboard
        (owner.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(owner.windowToken, 0)
        // Returning true marks the action as consumed for every actionId, so the keyboard's
        // default handling doesn't run.
        return true
    }
}
