/*
 * Click listener that runs the given action: for kind 4 a null action is skipped, and every other
 * kind asserts it is non-null.
 */
package app.account2

import android.view.View

class ActionClickListener(private val action: (() -> Unit)?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0 -> action!!.invoke()
            1 -> action!!.invoke()
            2 -> action!!.invoke()
            3 -> action!!.invoke()
            // This listener's action is optional
            4 -> action?.invoke()
            else -> action!!.invoke()
        }
    }
}
