/*
 * Base text view with default styling: text aligned to the view start, R12 typography and the tab
 * fill color. Callers and subclasses override these after construction.
 */
package app.ui

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import app.localization2.AppColors
import app.ui.ext.setTextColorValue
import com.velroren.android.ui.view.Typography
import styling.ViewStyler

open class NatureTextView(context: Context) : AppCompatTextView(context, null) {
    init {
        textAlignment = TEXT_ALIGNMENT_VIEW_START
        ViewStyler.setTypography(this, Typography.R12)
        setTextColorValue(AppColors.TabColors.TAB_FILL)
    }
}
