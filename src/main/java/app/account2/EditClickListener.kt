/*
 * Click listener that invokes its action on each click; all kind values lead to the same call.
 */
package app.account2

import android.view.View

class EditClickListener(private val action: () -> Unit, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0 -> action()
            1 -> action()
            2 -> action()
            3 -> action()
            else -> action()
        }

    }
}
