package layout

import android.view.ViewGroup

/** The same margin at the start and at the end. */
fun ViewGroup.MarginLayoutParams.setSymmetricMargins(horizontal: Int) {
    marginStart = horizontal
    marginEnd = horizontal
}
