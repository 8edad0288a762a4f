/*
 * Builds a horizontal row with a fixed leading icon, a title and subtitle column, and an end slot
 * that shows either an arrow icon or a short action text. The emphasized flag is read only during
 * construction and picks colors, typography, minimum height and whether a card background is
 * drawn. The views that can change later are kept in public fields. setSubtitle, setActionText and
 * setTitle only change those views' content and visibility, so the look chosen in init stays in
 * place.
 */
package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.localization2.AppColors
import units.dpToPx
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.ext.isRtl
import app.ui.ext.setTextColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.LinearParams.LinearParamsFactory
import styling.applyTypography
import color.ColorValue
import drawable.DrawableBuilder

@SuppressLint("ViewConstructor")
class ActionRow(context: Context, icon: String, title: String, emphasized: Boolean) : LinearLayout(context) {
    val titleView: NatureTextView
    val subtitleView : NatureTextView
    val arrowIcon: IconView
    val actionText: NatureTextView

    /**
     * Both colors are picked by the same flag: TEXT_ON_DARK when emphasized and WHITE_TEXT
     * otherwise.
     */
    init {
        val textColor: ColorValue =
            if (emphasized) AppColors.SnackbarColors.TEXT_ON_DARK else AppColors.SnackbarColors.WHITE_TEXT

        val iconColor: ColorValue =
            if (emphasized) AppColors.SnackbarColors.TEXT_ON_DARK else AppColors.SnackbarColors.WHITE_TEXT

        val textTypography =
            if (emphasized) Typography.B16 else Typography.M14

        // The leading icon is not kept in a field, so its glyph and color are fixed once the row
        // is built. It sits in a 24x24 dp box.
        IconView(context).also {
            it.setColor(iconColor)
            it.setIcon(icon)
        }.also {
            addView(it, LinearParams(dpToPx(24), dpToPx(24)))
        }

        titleView = NatureTextView(context).also {
            it.includeFontPadding = false
            it.gravity = Gravity.CENTER_VERTICAL
            it.text = title
            it.setTextColorValue(textColor)
            it.applyTypography(textTypography)
        }

        // The subtitle has no text or style until setSubtitle runs. It stays GONE until then, so
        // the title alone is vertically centered.
        subtitleView = NatureTextView(context).also {
            it.includeFontPadding = false
            it.gravity = Gravity.CENTER_VERTICAL
            it.visibility = GONE
        }

        // The title column takes all width left over by the icons through its weight. Its 12 dp
        // side padding keeps the text away from the leading icon and the end slot.
        addView(LinearLayout(context).apply {
            orientation = VERTICAL

            addView(titleView, LinearParams(1f, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

            addView(subtitleView, LinearParams(1f, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

            setPadding(dpToPx(12), 0, dpToPx(12), 0)
        }, LinearParamsFactory.weightMatchParent())

        arrowIcon = IconView(context).also {
            it.setColor(iconColor)
            // The arrow follows the layout direction: RTL contexts get Arrow-Left so it still
            // points toward the row's end.
            it.setIcon(if (context.isRtl()) "Arrow-Left" else "Arrow-Right")
        }

        addView(arrowIcon, LinearParams(dpToPx(15), dpToPx(15)))

        // actionText starts hidden; setActionText swaps it with arrowIcon, and both sit after the
        // title column.
        actionText = NatureTextView(context).also {
            it.visibility = GONE
            it.applyTypography(Typography.M12)
            it.setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
        }

        addView(actionText, LinearParamsFactory.wrapContent())

        setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8))
        gravity = Gravity.CENTER_VERTICAL

        // An emphasized row is 64 dp tall at least and gets a 12 dp rounded filled card with a 1
        // dp stroke. Otherwise the row is 56 dp tall and no background is set here.
        if (emphasized) {
            minimumHeight = dpToPx(64)
            background = DrawableBuilder(context)
                    .cornerRadius(dpToPx(12))
                    .fill(AppColors.GradientBackgrounds.SURFACE_FILL)
                    .stroke(AppColors.InputColors.LIGHT_GRAY_FILL, dpToPx(1)).build()
        } else {
            minimumHeight = dpToPx(56)
        }
    }

    /** Shows [subtitleView] under the title with this text, color and typography. */
    fun setSubtitle(subtitle: String, color: ColorValue, typography: Typography) {
        subtitleView.text = subtitle
        subtitleView.setTextColorValue(color)
        subtitleView.applyTypography(typography)
        subtitleView.visibility = VISIBLE
    }

    /**
     * Sets the text for [actionText] and hides the [arrowIcon] when a non-null argument is passed.
     */
    fun setActionText(text: String?) {
        // The two visibilities are always opposite after this call. A null text hides actionText
        // and brings the arrow back.
        actionText.visibility = if (text != null) VISIBLE else GONE
        arrowIcon.visibility = if (text != null) GONE else VISIBLE
        actionText.text = text
    }

    /**
     * Only the text changes; the color and typography set in init stay.
     */
    fun setTitle(title: String) {
        titleView.text = title
    }
}
