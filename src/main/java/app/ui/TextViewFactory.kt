/*
 * ViewSwitcher factory that returns a new NatureTextView on each call, styled with M12 typography
 * and the tab deep-green text color.
 */
package app.ui

import android.content.Context
import android.view.View
import android.widget.ViewSwitcher
import app.localization2.AppColors
import app.ui.ext.setTextColorValue
import com.velroren.android.ui.view.Typography
import styling.ViewStyler

class TextViewFactory(private val context: Context) : ViewSwitcher.ViewFactory {
    override fun makeView(): View {
        return NatureTextView(context).apply {
            ViewStyler.setTypography(this, Typography.M12)
            setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
        }
    }
}
