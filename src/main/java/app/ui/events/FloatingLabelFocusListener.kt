/*
 * Reacts to focus changes for two kinds of input. Kind 0 updates an o_2 target and calls its
 * methods. Any other kind animates the floating label of a FloatingLabelEditText. The label moves
 * only when both the main and secondary fields are empty, so once text is present the label keeps
 * its scaled position.
 */
package app.ui.events

import android.view.View
import app.ui.events.o_2

class FloatingLabelFocusListener(
    val kind: Int,
    val target: Any
) : // android.view.View$OnFocusChangeListener
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> { // o_2 delegate
                val iv = target as o_2
                iv.l = hasFocus
                iv.q()
                // On focus loss, t(false) is called and m is cleared, after q() has already run
                // with l set to the new focus state.
                if (!hasFocus) {
                    iv.t(false)
                    iv.m = false
                }
            }

            else -> { // kind 1: FloatingLabelEditText focus listener
                val ft = target as widgets.FloatingLabelEditText
                // Any outside focus listener on the field is still notified before the label logic
                // runs.
                ft.focusChangeListener?.onFocusChange(view, hasFocus)
                val isEmpty = ft.editText.text.toString().isEmpty() && ft.secondaryField.text.toString().isEmpty()
                if (isEmpty) {
                    val smallSize: Float = ft.labelScale
                    // Losing focus animates the scale from labelScale to 1.0 with margins 0 and
                    // focusOutMargin; gaining focus runs the reverse scale with focusInMargin and
                    // 0.
                    if (!hasFocus) {
                        ft.animateLabel(smallSize, 1.0f, 0, ft.focusOutMargin)
                    } else {
                        ft.animateLabel(1.0f, smallSize, ft.focusInMargin, 0)
                    }
                }
            }
        }
    }
}
