/*
 * Dialog key listener that hands the back key's release to the predicate, whose result says
 * whether the key was consumed; every other key event returns false.
 */
package app.ui.util

import android.content.DialogInterface
import android.view.KeyEvent

class KeyPredicateListener(val predicate: () -> Boolean) :
    DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            predicate()
        } else {
            false
        }
    }
}
