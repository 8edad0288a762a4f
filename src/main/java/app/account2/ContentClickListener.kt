/*
 * Click listener that invokes its action on every click; every branch of kind does the same, so
 * kind changes nothing.
 */
package app.account2

import android.view.View

class ContentClickListener(private val action: () -> Unit, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0 -> action()
            1 -> action()
            2 -> action()
            3 -> action()
            4 -> action()
            else -> action()
        }
    }
}
