/*
 * Sets the host activity window's navigation or status bar color from a ColorValue;
 * requireActivity throws if the fragment is not attached.
 */
package app.ui.ext

import androidx.fragment.app.Fragment
import color.ColorValue

fun Fragment.setNavigationBarColor(color: ColorValue) {
    requireActivity().window.run {
        navigationBarColor = color.value
    }
}

fun Fragment.setStatusBarColor(color: ColorValue) {
    requireActivity().window.run {
        statusBarColor = color.value
    }
}
