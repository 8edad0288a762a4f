/*
 * TextView helpers that fix the line count and truncate overflow with a trailing ellipsis, plus
 * one that applies a ColorValue as the text color.
 */
package app.ui.ext

import android.text.TextUtils
import android.widget.TextView
import color.ColorValue
import app.ui.NatureTextView

internal fun NatureTextView.setMaxLinesEllipsize(lines: Int) {
    // setLines fixes the height at that many lines and setMaxLines caps it, so the view never
    // grows past them.
    setLines(lines)
    setMaxLines(lines)

    ellipsize = TextUtils.TruncateAt.END
}

internal fun TextView.setSingleLineEllipsis() {
    setSingleLine()
    setLines(1)
    setMaxLines(1)

    ellipsize = TextUtils.TruncateAt.END
}

internal fun TextView.setTextColorValue(color: ColorValue) {
    setTextColor(color.value)
}
