package app.ui.direction

import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.localization.LocalizationManager
import java.util.Locale

/**
 * Lays the activity's window out in the direction of the language just selected, so the screens
 * that follow are built right-to-left or left-to-right to match it.
 */
fun Fragment.applyLayoutDirection() {
    val identifier = LocalizationManager.getInstance().index.currentKey
    requireActivity().window.decorView.layoutDirection =
        TextUtils.getLayoutDirectionFromLocale(Locale(identifier))
}
