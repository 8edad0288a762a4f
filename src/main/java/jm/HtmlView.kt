package jm

import android.content.Context
import androidx.core.text.HtmlCompat
import app.ui.NatureTextView

/** A text view that shows an HTML fragment as styled text. */
open class HtmlView(context: Context) : NatureTextView(context) {

    /** Shows the HTML; null shows nothing. */
    fun setHtml(html: String?) {
        text = if (html == null) "" else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
