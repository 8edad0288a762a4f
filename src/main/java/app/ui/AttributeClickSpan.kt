/*
 * Clickable span that runs an attribute's Click listener when tapped and styles its text from that
 * attribute: underline set by the Click flag, plus the attribute's color when one is present.
 */
package app.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class AttributeClickSpan(
    val attribute: AttributedStringBuilder.Attribute,
    val context: Context
) : ClickableSpan() {
    override fun onClick(view: View) {
        // The non-null assertion relies on AttributedStringBuilder attaching this span only to
        // attributes whose click is set.
        attribute.click!!.onClickListener()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val attribute: AttributedStringBuilder.Attribute = attribute
        ds.isUnderlineText = attribute.click!!.underline
        val color = attribute.color
        if (color != null) {
            ds.color = color.getColor(context)
        }
    }
}
