package language

import android.text.TextUtils
import android.view.View
import java.util.Locale

/**
 * One locale of the localization index: its code, its label and whether it is the fallback
 * locale. Right-to-left follows the script of the locale's language (Arabic, Hebrew, ...).
 */
class LocaleData(
    val identifier: String,
    val name: String,
    val fallback: Boolean?,
) {
    val rtl: Boolean
        get() = TextUtils.getLayoutDirectionFromLocale(Locale(identifier)) == View.LAYOUT_DIRECTION_RTL
}
