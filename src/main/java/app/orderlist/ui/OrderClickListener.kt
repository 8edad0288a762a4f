package app.orderlist.ui

import android.view.View

/**
 * Runs [action] on click. Mode 0 requires the action to be present; any other mode skips a missing action.
 */
class OrderClickListener(
    val action: (() -> Unit)?,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Mode 0 force-unwraps, so a null action throws NullPointerException on click.
                action!!.invoke()
            }
            else -> action?.invoke()
        }
    }
}
