/*
 * Vertical layout with a title over a subtitle, each a NatureTextView. Every public property
 * stores its value and then applies it straight to its view. Property initializers set the backing
 * fields without running the setters, so the init block applies those defaults to the views
 * itself. This also means no setter runs before the views exist.
 */
package app.ui

import android.content.Context
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import color.ColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import styling.ViewStyler

class TitleSubtitleView(context: Context) : LinearLayout(context) {
    var titleTextAlignment = TEXT_ALIGNMENT_TEXT_START
        set(value) {
            field = value
            titleView.textAlignment = value
        }
    var titleTypography = Typography.M24
        set(value) {
            field = value
            ViewStyler.setTypography(titleView, value)
        }
    var titleText = ""
        set(value) {
            field = value
            titleView.text = value
        }
    /**
     * Replaces the title's layout params with new match-width params, so any other params set on
     * titleView are lost. For example, 0 removes the gap above the subtitle.
     */
    var titleBottomMargin = AppUtils.dpToPx(value = 8)
        set(marginBottom) {
            field = marginBottom
            titleView.layoutParams = LinearParams.matchWidth().apply {
                MarginUtils.setMargins(this, 0, 0, 0, marginBottom)
            }
            titleView.requestLayout()
        }

    var subTitleTextAlignment: Int = TEXT_ALIGNMENT_TEXT_START
        set(value) {
            field = value
            subTitleView.textAlignment = value
        }

    var subTitleTypography = Typography.R14
        set(value) {
            field = value
            ViewStyler.setTypography(subTitleView, value)
        }

    /**
     * A CharSequence, unlike titleText, so the subtitle keeps spans such as
     * AttributedStringBuilder output.
     */
    var subTitleText: CharSequence = ""
        set(value) {
            field = value
            subTitleView.text = value
        }

    private val titleView: NatureTextView
    private val subTitleView: NatureTextView

    init {
        titleView = NatureTextView(context).apply {
            textAlignment = titleTextAlignment
            ViewStyler.setTypography(this, titleTypography)
            setTextColorValue(AppColors.TabColors.TAB_AMBER)
        }
        subTitleView = NatureTextView(context).apply {
            textAlignment = subTitleTextAlignment
            ViewStyler.setTypography(this, subTitleTypography)
            setTextColorValue(AppColors.TabColors.TAB_WHITE)
        }
        orientation = VERTICAL
        // Applies the default 8dp bottom margin, because the titleBottomMargin setter has not run
        // yet.
        val linearParams1 = LinearParams.matchWidth().apply {
            MarginUtils.setMargins(this, 0, 0, 0, titleBottomMargin)
        }
        addView(titleView, linearParams1)
        val linearParams2 = LinearParams.matchWidth()
        addView(subTitleView, linearParams2)
    }

    /**
     * Colors are applied directly and not stored, so nothing here can read them back.
     */
    fun setSubTitleTextColor(color: ColorValue) {
        subTitleView.setTextColorValue(color)
    }

    fun setTitleTextColor(color: ColorValue) {
        titleView.setTextColorValue(color)
    }
}
