package subscription

import android.content.Context
import android.widget.LinearLayout
import app.localization2.AppColors
import app.ui.AppTextView
import app.ui.ext.setTextColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import styling.applyTypography
import units.dpToPx

/** The package being configured: its name and, under it, the chosen duration. */
class ProductView(context: Context) : LinearLayout(context) {

    val nameView = AppTextView(context).apply {
        applyTypography(Typography.B16)
    }

    val priceView = AppTextView(context).apply {
        applyTypography(Typography.R14)
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }

    init {
        orientation = VERTICAL
        setPadding(20.dpToPx(), 20.dpToPx(), 20.dpToPx(), 20.dpToPx())
        addView(nameView, LinearParams.matchWidthWrapHeight())
        addView(priceView, LinearParams.matchWidthWrapHeight())
    }
}
