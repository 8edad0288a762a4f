package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.localization2.StoreStrings
import app.model.Store
import app.ui.IconTextView
import app.ui.NatureTextView
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import styling.typography

/**
 * One store page of the store locator carousel: name, address and a navigate button that calls
 * [onNavigateClickListener] with the bound store (the adapter sets the click on each bind).
 */
@SuppressLint("ViewConstructor")
class StoreCellView(
    context: Context,
    val onNavigateClickListener: (Store) -> Unit,
) : LinearLayout(context) {

    val titleView: NatureTextView
    val subtitleView: NatureTextView
    val navigateButton: IconTextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = AppUtils.dpToPx(16)
        setPadding(padding, padding, padding, padding)
        background = DrawableBuilder(context).cornerRadius(AppUtils.dpToPx(12)).build()

        titleView = NatureTextView(context).apply {
            typography = Typography.M16
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            setSingleLineEllipsis()
        }
        subtitleView = NatureTextView(context).apply {
            typography = Typography.R14
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            maxLines = 2
        }
        navigateButton = IconTextView(context).apply {
            icon = "Navigation"
            text = StoreStrings.getString("navigate", "Navigate")
        }

        addView(titleView, LinearParams.matchWidthWrapHeight())
        addView(subtitleView, LinearParams.matchWidthWrapHeight())
        addView(navigateButton, LinearParams.wrapContent())
    }
}
