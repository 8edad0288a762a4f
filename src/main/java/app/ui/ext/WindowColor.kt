package app.ui.ext

import androidx.fragment.app.Fragment
import color.ColorValue

internal fun Fragment.setNavigationBarColor(color: ColorValue) {
    requireActivity().window.run {
        // Throws if the fragment has no view yet, so call this after onCreateView.
        requireView()

        navigationBarColor = color.value
    }
}

internal fun Fragment.setStatusBarColor(color: ColorValue) {
    requireActivity().window.run {
        // Same view requirement as the navigation bar setter.
        requireView()

        statusBarColor = color.value
    }
}
