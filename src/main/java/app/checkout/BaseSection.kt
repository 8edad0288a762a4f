/*
 * Base vertical layout for checkout sections: a header row with an optional M16 title sits above a
 * vertical content container that subclasses fill. Subclasses supply title and populate container,
 * and createCaption gives them a small text view that is already styled.
 */
package app.checkout

import android.content.Context
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.ui.NatureTextView
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import styling.ViewStyler

abstract class BaseSection(ctx: Context) : LinearLayout(ctx) {

    val generalPadding: Int = AppUtils.dpToPx(20)

    val halfPadding: Int = AppUtils.dpToPx(20) / 2

    /**
     * This is built while BaseSection is still constructing, so title is read before any subclass
     * fields exist; the subclasses shown here override title with getters. A null title leaves the
     * header row empty, but it is still laid out with its bottom margin.
     */
    val headerContainer = LinearLayout(ctx).apply {
        if (title != null) {
            addView(
                NatureTextView(ctx).apply {
                    ViewStyler.styleText(this, Typography.M16)
                    this.text = title ?: ""
                },
                LinearParams.weightWrapHeight()
            )
        }
    }

    val container = LinearLayout(ctx).apply {
        orientation = VERTICAL
    }

    init {
        orientation = VERTICAL
        setPaddingRelative(generalPadding, 0, generalPadding, 0)
        addView(headerContainer, LinearParams.matchWidthWrapHeight().also { MarginUtils.setMargins(it, 0, 0, 0, halfPadding) })
        addView(container, LinearParams.matchWidthWrapHeight())
    }

    abstract val title: String?

    fun createCaption(): NatureTextView {
        return NatureTextView(context).apply {
            ViewStyler.styleText(this, Typography.R12)
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }
    }

}
