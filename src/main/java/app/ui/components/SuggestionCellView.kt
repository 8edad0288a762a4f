package app.ui.components

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.ui.NatureTextView
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import styling.typography

/**
 * One suggestion row: a single-line text, 48dp high.
 */
class SuggestionCellView(context: Context) : LinearLayout(context) {

    val textView: NatureTextView

    init {
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = AppUtils.dpToPx(48)
        textView = NatureTextView(context).apply {
            typography = Typography.R14
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            setSingleLineEllipsis()
        }
        addView(textView, LinearParams.LinearParamsFactory.weightWrapHeight())
    }
}
