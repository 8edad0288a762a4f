/*
 * Collects text segments, each with an optional Attribute, and turns them into a styled
 * SpannableStringBuilder. Callers first append segments in display order, then call build or
 * buildSpannable. Each build starts from a new spannable, appends every segment's text, and covers
 * exactly that text with one span per styling option the attribute turns on. The append variants
 * and the two build methods are interchangeable aliases. Building also sets hasClickSpans once any
 * segment carries a Click, so callers should read that flag after building.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.SuperscriptSpan
import app.coroutines.internal.AppUtils
import color.ColorValue
import com.velroren.android.ncs.TypefaceProvider
import com.velroren.android.ui.view.CustomTypefaceSpan
import com.velroren.android.ui.view.TypefaceStyle
import com.velroren.android.ui.view.Typography

class AttributedStringBuilder() {
    /**
     * Segments are equal when both their text and their attribute are equal.
     */
    class Segment(val string: String, val attribute: Attribute?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Segment) return false

            if (string != other.string) return false
            if (attribute != other.attribute) return false

            return true
        }

        /**
         * The hash mixes the same two fields with the usual multiplier of 31, and a null attribute
         * contributes 0, so it stays consistent with equals.
         */
        override fun hashCode(): Int {
            var result = string.hashCode()
            result = 31 * result + (attribute?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Segment(string=$string, attribute=$attribute)"
        }
    }

    /**
     * Kept in append order, which is the order the text appears in the built spannable.
     */
    val segments = mutableListOf<Segment>()

    /** The segments under the name callers use when copying one builder's text into another. */
    val parts: MutableList<Segment> get() = segments

    /**
     * Every option defaults to null or false, and buildSpannable adds no span for an option in
     * that state.
     */
    class Attribute(
        val typeFace: Typeface? = null,
        val fontSize: Int? = null,
        val color: ColorValue? = null,
        val lineThrough: Boolean = false,
        val click: Click? = null,
        val isSuperScript: Boolean = false
    ) {
        /**
         * Derives the typeface and the font size from one Typography. A null typography leaves
         * both null, so that segment gets no typeface or size span.
         */
        constructor(
            typography: Typography? = null,
            color: ColorValue? = null,
            lineThrough: Boolean = false,
            click: Click? = null,
            superScript: Boolean = false
        ) : this(
            typeFace = typeFaceStyle(typography),
            fontSize = typography?.fontSize,
            color = color,
            lineThrough = lineThrough,
            click = click,
            isSuperScript = superScript
        )

        /** A typography whose text is struck through when isStroke is set. */
        constructor(typography: Typography?, isStroke: Boolean) : this(typography, null, isStroke)

        /**
         * Every one of the six fields must match, so whether two attributes with clicks are equal
         * depends on Click.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Attribute) return false

            if (typeFace != other.typeFace) return false
            if (fontSize != other.fontSize) return false
            if (color != other.color) return false
            if (lineThrough != other.lineThrough) return false
            if (click != other.click) return false
            if (isSuperScript != other.isSuperScript) return false

            return true
        }

        /**
         * The nullable fontSize adds its own Int value as its hash, or 0 when it is null.
         */
        override fun hashCode(): Int {
            var result = typeFace?.hashCode() ?: 0
            result = 31 * result + (fontSize ?: 0)
            result = 31 * result + (color?.hashCode() ?: 0)
            result = 31 * result + (if (lineThrough) 1 else 0)
            result = 31 * result + (click?.hashCode() ?: 0)
            result = 31 * result + (if (isSuperScript) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Attribute(typeFace=$typeFace," +
                    " fontSize=$fontSize," +
                    " color=$color," +
                    " lineThrough=$lineThrough," +
                    " click=$click," +
                    " isSuperScript=$isSuperScript)"
        }

        companion object {
            /**
             * Null when there is no typography, or its typeface style is none of the four mapped
             * here.
             */
            fun typeFaceStyle(typography: Typography?): Typeface? {
                // Worked case: a typography with a BoldStyle style gives
                // TypefaceProvider.boldFont, and a typography with no style gives null.
                typography ?: return null
                val s = typography.typeFaceStyle ?: return null
                return when (s) {
                    is TypefaceStyle.LightStyle -> TypefaceProvider.lightFont
                    is TypefaceStyle.MediumStyle -> TypefaceProvider.mediumFont
                    is TypefaceStyle.BoldStyle -> TypefaceProvider.boldFont
                    is TypefaceStyle.RegularStyle -> TypefaceProvider.regularFont
                    else -> null
                }
            }

            /**
             * Copies every field of the attribute and forces lineThrough to true. For example, an
             * attribute with only a color becomes the same color with strikethrough.
             */
            fun withLineThrough(
                attribute2: Attribute
            ) = Attribute(
                typeFace = attribute2.typeFace,
                fontSize = attribute2.fontSize,
                color = attribute2.color,
                lineThrough = true,
                click = attribute2.click,
                isSuperScript = attribute2.isSuperScript
            )
        }
    }

    /**
     * underline is read by AttributeClickSpan when it draws the text, and onClickListener runs
     * when the span is tapped.
     */
    class Click(
        val underline: Boolean,
        val onClickListener: () -> Unit
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Click) return false

            if (underline != other.underline) return false
            // The listeners are compared with the lambda's own equals.
            if (onClickListener != other.onClickListener) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (underline) 1 else 0
            result = 31 * result + onClickListener.hashCode()
            return result
        }

        override fun toString(): String {
            return "Click(underline=$underline, onClickListener=$onClickListener)"
        }
    }

    /**
     * The only assignment, in buildSpannable, sets this to true. Nothing here resets it, so it
     * stays true across later builds.
     */
    var hasClickSpans = false

    /**
     * Adds one segment as given. Adjacent segments are not merged, even when their attributes are
     * equal.
     */
    fun append2(
        string: String,
        attribute: Attribute? = null
    ) {
        segments.add(
            Segment(
                string = string,
                attribute = attribute
            )
        )
    }

    fun append(string: String, attribute: Attribute? = null) = append2(string, attribute)

    fun appendSpan(string: String, attribute: Attribute? = null) = append2(string, attribute)

    /**
     * Alias for buildSpannable.
     */
    fun build(context: Context): SpannableStringBuilder = buildSpannable(context)

    /**
     * The segment list is not changed, so calling this again gives an equivalent spannable from
     * the same segments.
     */
    fun buildSpannable(context: Context): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        // The text is appended before any spans are set, so the range from length minus the
        // segment length up to length is exactly this segment. For example, after "Hi " and
        // "there" the second segment's range is 3 to 8.
        segments.forEach { segment ->
            spannable.append(segment.string)
            segment.attribute?.let { attribute ->
                val color: ColorValue? = attribute.color
                val string: String = segment.string
                if (color != null) {
                    // Uses colorInt directly. AttributeClickSpan resolves the same color through
                    // getColor(context) when it draws.
                    spannable.setSpan(
                        ForegroundColorSpan(color.colorInt),
                        spannable.length - string.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (attribute.typeFace != null) {
                    spannable.setSpan(
                        CustomTypefaceSpan(
                            attribute.typeFace
                        ),
                        spannable.length - string.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // fontSize is treated as dp and turned into pixels for AbsoluteSizeSpan. For
                // example, 14 becomes AppUtils.dpToPx(14) pixels.
                if (attribute.fontSize != null) {
                    spannable.setSpan(
                        AbsoluteSizeSpan(
                            AppUtils.dpToPx(
                                value = attribute.fontSize
                            )
                        ),
                        spannable.length - string.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (attribute.lineThrough) {
                    spannable.setSpan(
                        StrikethroughSpan(),
                        spannable.length - string.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (attribute.isSuperScript) {
                    spannable.setSpan(
                        SuperscriptSpan(),
                        spannable.length - string.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The click span also reapplies the color and underline in its updateDrawState, on
                // top of the ForegroundColorSpan above.
                if (attribute.click != null) {
                    hasClickSpans = true
                    spannable.setSpan(
                        AttributeClickSpan(attribute, context),
                        spannable.length - string.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannable
    }
}
