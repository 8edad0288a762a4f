/*
 * Builds a dialog asking the user to switch from one country to another. The init block uses both
 * locales to make a row of two circular flags joined by an arrow, and a message with both country
 * names highlighted. It also adds two buttons, then inserts the flag row at index 1 of the base
 * dialog's content. "No" only dismisses; "Yes, Change" runs the caller's callback.
 */
package com.velroren.android.ui.screen.navigator.productSummary.sub

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx
import drawable.DrawableBuilder
import app.ui.ext.isRtl
import app.ui2.margins
import locale.AppLocale
import app.localization2.AppColors
import app.localization2.NotifyStrings
import app.ui.AttributedStringBuilder
import app.ui.IconView
import app.ui.RoundedImageView

class ChangeCountryPromptDialog(
    context: Context,
    currentAppLocale: AppLocale,
    newAppLocale: AppLocale,
    onChangeClickListener: () -> Unit,
) : NaturePromptDialog(context) {

    init {
        val imageDimen = dpToPx(90)
        val container = LinearLayout(context).apply {
            gravity = Gravity.CENTER
        }
        // Passing half the 90dp size as the corner radius turns the square image into a circle of
        // 45dp radius.
        val currentCountryImage = RoundedImageView(context, imageDimen.toFloat() / 2).apply {
            loadImage(currentAppLocale.country.flag)
        }
        val newCountryImage = RoundedImageView(context, imageDimen.toFloat() / 2).apply {
            loadImage(newAppLocale.country.flag)
        }
        val iconView = IconView(context).apply {
            setIcon("Arrow_Long_Right")
            setColor(AppColors.SnackbarColors.ICON_TINT)
            // Flipping the arrow in right-to-left layouts keeps it pointing from the current flag
            // to the new one, because the horizontal row then places the current flag on the
            // right.
            rotation = if (context.isRtl()) 180f else 0f
        }

        setDialogTitle(NotifyStrings.getString("changeCountry", "Change Country"))

        // Splitting on both placeholders gives the text before, between and after them. For
        // example, "A [CurrentCountry] B [NewCountry] C" gives "A ", " B ", " C". The message
        // needs both placeholders so that parts 0 and 1 exist.
        val changeCountryText = NotifyStrings.getString(
            "changeCountryMessage",
            "Your current country is [CurrentCountry]. Would you like to change your Country to [NewCountry] to see the product details? Also, your cart will get updated.",
        ).split(
            "[CurrentCountry]",
            "[NewCountry]",
        )

        val finalTextBuilder = AttributedStringBuilder()
        finalTextBuilder.append(changeCountryText[0])
        val attr2 = AttributedStringBuilder.Attribute(
            typography = Typography.B12, color = AppColors.TabColors.TAB_ACTIVE,
        )
        finalTextBuilder.append(currentAppLocale.countryName, attr2)
        finalTextBuilder.append(changeCountryText[1])
        val attr3 = AttributedStringBuilder.Attribute(
            typography = Typography.B12, color = AppColors.TabColors.TAB_ACTIVE,
        )
        finalTextBuilder.append(newAppLocale.countryName, attr3)
        // With getOrNull, a two-part split, such as one from a message without [NewCountry],
        // passes this step. A placeholder at the very end still yields an empty third part.
        changeCountryText.getOrNull(2)?.let {
            finalTextBuilder.append(it)
        }
        setPromptMessage(finalTextBuilder.buildSpannable(context))

        addOutlinedButton(NotifyStrings.getString("noChangeArea", "No")) {
            dismiss()
        }
        // This code adds no dismiss call to the positive button, so it only forwards the caller's
        // callback.
        addSolidButton(NotifyStrings.getString("yesChangeArea", "Yes, Change"), onChangeClickListener)

        val frameLayout1 = FrameLayout(context)
        container.gravity = Gravity.CENTER
        val frameLayout1Bg =
            DrawableBuilder(context).apply {
                setBackgroundColor(AppColors.InputColors.LIGHT_GRAY_FILL)
                oval()
            }.build()

        // The gray oval plus 2dp padding leaves a 2dp ring around the 90dp flag, so each framed
        // flag is 94dp wide under wrap-content.
        frameLayout1.background = frameLayout1Bg
        val padding = dpToPx(2)
        frameLayout1.setPadding(padding, padding, padding, padding)
        frameLayout1.addView(currentCountryImage, FrameLayoutParams(imageDimen, imageDimen))
        container.addView(frameLayout1, LinearParams.wrapContent())

        val iconDimen = dpToPx(40)
        container.addView(
            iconView,
            LinearParams(iconDimen, iconDimen).apply {
                val margin = dpToPx(30)
                margins(margin, 0, margin, 0)
            },
        )

        val frameLayout2 = FrameLayout(context)
        container.gravity = Gravity.CENTER
        val frameLayout2Bg =
            DrawableBuilder(context).apply {
                setBackgroundColor(AppColors.InputColors.LIGHT_GRAY_FILL)
                oval()
            }.build()

        frameLayout2.background = frameLayout2Bg
        frameLayout2.setPadding(padding, padding, padding, padding)
        frameLayout2.addView(newCountryImage, FrameLayoutParams(imageDimen, imageDimen))
        container.addView(frameLayout2, LinearParams.wrapContent())
        // Inserted as the second child of the dialog content
        content.addView(
            container,
            1,
            LinearParams.matchWidthWrapHeight().apply {
                // The flag row gets 8dp above and 12dp below. Index 1 needs content to hold at
                // least one child already, because ViewGroup.addView rejects an index beyond its
                // child count.
                margins(0, dpToPx(8), 0, dpToPx(12))
            },
        )
    }
}
