/*
 * Renders a Markdown string as HTML text with start alignment, R12 typography and the tab fill
 * color. setMarkDown converts the input with the txtmark Processor, using a configuration from
 * MarkdownConfigProvider, and hands the resulting HTML to setHtml.
 */
package app.ui

import styling.setTypography
import android.content.Context
import android.view.View
import com.velroren.android.ui.view.Typography
import com.github.rjeschke.txtmark.Processor
import hm.MarkdownConfigProvider
import jm.HtmlView
import app.ui.ext.setTextColorValue
import app.localization2.AppColors
import java.io.IOException
import java.io.StringReader

class MarkdownView(context: Context) : HtmlView(context) {

    init {
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        setTypography(Typography.R12)
        setTextColorValue(AppColors.TabColors.TAB_FILL)
    }

    fun setMarkDown(input: String) {
        try {
            val config = MarkdownConfigProvider().config

            val processor = config

            // An IOException from the processor gives null HTML, and that null is still passed to
            // setHtml.
            val html = try {
                Processor.process(StringReader(input), processor)
            } catch (e: IOException) {
                null
            }

            setHtml(html)
        } catch (e: IOException) {
            e.message
        }
    }
}
