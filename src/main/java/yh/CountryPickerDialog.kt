/*
 * Builds a dialog page that shows two flags side by side with an arrow between them, under the
 * title "Change Country". The flag row is added into a prompt content layout, which then becomes
 * the page's content view. Each flag sits in a shaded, stroked frame, and the arrow is turned
 * around for right-to-left layouts. The flags are kept in the fields flagStart and flagEnd.
 */
package yh

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velroren.android.entity.model.Country
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.IconView
import app.ui.RoundedImageView
import app.ui.ext.isRtl
import app.ui2.MarginUtils
import drawable.DrawableBuilder
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.localization2.ChangeCountryStrings

@SuppressLint("ViewConstructor")
class CountryPickerDialog(
    context: Context,
    val ncsKey: String,
    val onCancel: () -> Unit,
    val onCountrySelected: (country: Country) -> Unit,
    override val retryAction: () -> Unit,
) : PageContainer.StatefulContainer.StatefulActionPage(context = context, onCancel = onCancel) {

    val contentView: NaturePromptDialog.PromptContentLayout
    val flagStart: RoundedImageView
    val flagEnd: RoundedImageView

    init {
        // The frame side for each flag is 70dp converted to pixels, and both flag frames use this
        // value.
        val iconHeight = (AppUtils.dpToPx(70))
        contentView = NaturePromptDialog.PromptContentLayout(context, 0)
        val countryBox = LinearLayout(context)
        // This is half of iconHeight, as a float. For example, an iconHeight of 140px gives 70f,
        // which is passed to both RoundedImageView instances.
        val imageHeight = (iconHeight / 2f)
        flagStart = RoundedImageView(context, imageHeight)
        flagEnd = RoundedImageView(context, imageHeight)

        countryBox.apply {
            gravity = Gravity.CENTER

            // FrameLayout has no gravity of its own, so this sets the row's gravity
            fun createFlag(flag: RoundedImageView) = FrameLayout(context).apply {
                gravity = Gravity.CENTER
                background = DrawableBuilder(context).apply {
                    setColor(AppColors.SnackbarColors.SHADOW_TINT)
                    strokeDefault()
                }.build()
                // The 3dp inset on all four sides keeps the flag off the frame's stroked edge.
                AppUtils.dpToPx(3).also { setPadding(it, it, it, it) }
                addView(flag, FrameLayoutParams(iconHeight, iconHeight))
            }

            // The two flag frames get the same weighted params, so they share the width left after
            // the arrow and its margins.
            addView(createFlag(flagStart), LinearParams.LinearParamsFactory.weightMatchWidth())

            addView(IconView(context).apply {
                setIcon("Arrow_Long_Right")
                setColor(AppColors.SnackbarColors.SHADOW_TINT)
                // The arrow points right in left-to-right layouts and is turned 180 degrees in
                // right-to-left ones, so it always runs from flagStart to flagEnd.
                rotation = 0f.takeIf { !context.isRtl() } ?: 180f
            }, LinearParams(AppUtils.dpToPx(40), AppUtils.dpToPx(40)).apply {
                MarginUtils.setMargins(this, AppUtils.dpToPx(30), 0, AppUtils.dpToPx(30), 0)
            })

            addView(createFlag(flagEnd), LinearParams.LinearParamsFactory.weightMatchWidth())
        }

        // Index 1 makes the row the layout's second child. ViewGroup.addView throws if the layout
        // has no child yet.
        contentView.addView(
            countryBox,
            1,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                MarginUtils.setMargins(this, 0, AppUtils.dpToPx(8), 0, AppUtils.dpToPx(12))
            })

        actionBar.setTitle(ChangeCountryStrings.getString("title", "Change Country"))
        setContentView(contentView)
    }
}
