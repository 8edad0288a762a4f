package styling

import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import app.ui.AttributedStringBuilder
import com.velroren.android.ui.view.Typography

/**
 * Sets the typeface of the typography's style and its size, in dp like AttributedStringBuilder's
 * font sizes. A typeface that can't be loaded falls back to the system one (see TypefaceProvider).
 */
fun TextView.applyTypography(typography: Typography) {
    AttributedStringBuilder.Attribute.typeFaceStyle(typography)?.let { typeface = it }
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, typography.fontSize.toFloat())
}

fun TextView.setTypography(typography: Typography) = applyTypography(typography)

/** The typography last applied is not kept, so the getter can't be used. */
var TextView.typography: Typography
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("typography is write-only")
    @JvmName("assignTypography") set(value) = applyTypography(value)

/** The same as [typography]. */
var TextView.textStyle: Typography
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("textStyle is write-only")
    @JvmName("assignTextStyle") set(value) = applyTypography(value)

/**
 * Shows the built spans; text with click spans gets a LinkMovementMethod so the clicks reach them.
 */
fun TextView.setAttributedText(builder: AttributedStringBuilder) {
    text = builder.buildSpannable(context)
    if (builder.hasClickSpans) movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setStyledText(builder: AttributedStringBuilder) = setAttributedText(builder)

fun TextView.setPriceText(builder: AttributedStringBuilder) = setAttributedText(builder)

fun TextView.applyAttributedText(builder: AttributedStringBuilder) = setAttributedText(builder)
