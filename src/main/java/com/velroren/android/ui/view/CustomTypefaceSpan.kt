/*
 * Applies a given typeface to text and fakes, with bold and a skew, any style the paint's previous
 * typeface had that the new one lacks.
 */
package com.velroren.android.ui.view

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(private val newType: Typeface) : TypefaceSpan(null as String?) {

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, newType)
    }

    companion object {
        // Fakes the styles the old typeface had but the new one lacks
        private fun applyTypeface(paint: Paint, tf: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            // Example: an old BOLD_ITALIC (3) with a new BOLD (1) typeface gives 3 and not 1 = 2,
            // so only the italic skew is faked.
            val fakeStyle = oldStyle and tf.style.inv()
            if (fakeStyle.and(Typeface.BOLD) != 0) {
                paint.isFakeBoldText = true
            }
            if (fakeStyle.and(Typeface.ITALIC) != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = tf
        }
    }
}
