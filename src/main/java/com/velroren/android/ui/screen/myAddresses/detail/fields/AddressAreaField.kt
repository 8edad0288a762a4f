/*
 * Shows one address area as a tappable row: a round region icon, the selected area's name, and a
 * pen icon. Tapping anywhere on the row hands the bound field to the caller's listener, so this
 * view never changes the selection itself. The row redraws from the field's state once during
 * construction and again whenever the field calls the change callback this view installs.
 */
package com.velroren.android.ui.screen.myAddresses.detail.fields

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import units.dp
import drawable.DrawableBuilder
import app.ui2.applyMargins
import app.localization2.AppColors
import styling.setTypography
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui.AppTextView
import app.ui.IconView
import app.ui.RoundedImageView

@SuppressLint("ViewConstructor")
class AddressAreaField(
    context: Context,
    internal val field: AddressDetail.AddressField.AreaField,
    private val onAreaFieldClickListener: (AddressDetail.AddressField.AreaField) -> Unit,
) : LinearLayout(context), xl.a_2 {

    private val imageView: RoundedImageView
    private val titleView: AppTextView

    init {
        // Padding 20dp gives 10dp margins around the title, and a 24dp image with a 12dp corner
        // radius draws as a full circle.
        val padding = 20.dp
        val margin = padding / 2
        val imageSize = 24.dp

        titleView = AppTextView(context).apply {
            setTypography(Typography.M14)
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            setSingleLineEllipsis()
        }

        imageView = RoundedImageView(context, imageSize / 2)
        val editImageView = IconView(context).apply {
            setColor(AppColors.TabColors.TAB_ACTIVE)
            setIcon("Pen")
        }

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = 48.dp
        setPaddingRelative(padding, 0, padding, 0)
        // The listener receives the same field instance this view was built with, so the caller
        // can change it, and the change comes back through onChangeCallback.
        setOnClickListener { onAreaFieldClickListener(field) }
        addView(imageView, LinearParams(imageSize, imageSize))
        // The weighted title takes the width left between the two 24dp icons, so long names are
        // cut with an ellipsis rather than pushing the pen icon off the row.
        addView(
            titleView, LinearParams.weightWrapHeight().apply {
                applyMargins(margin, 0, margin, 0)
            }
        )
        addView(editImageView, LinearParams(imageSize, imageSize))
        updateBackground()

        // This assignment replaces any callback set earlier, so only the view built last for a
        // field is refreshed by it; the direct call after it applies the current state at once.
        field.onChangeCallback = { updateView() }
        updateView()
    }

    /**
     * Builds a new drawable on each call: a 1dp light gray outline with 8dp corners.
     */
    fun updateBackground() {
        background = DrawableBuilder(context).apply {
            shape.strokeWidth = 1.dp
            strokeColor = AppColors.InputColors.LIGHT_GRAY_FILL
            cornerRadius = 8.dp
        }.build()
    }

    private fun updateView() {
        // The old image is cleared before the region icon loads, so a previous icon does not stay
        // on screen while the new one loads.
        imageView.setImageResource(android.R.color.transparent)
        imageView.loadIcon(field.appLocale.region.icon)

        titleView.text = field.selectedArea?.name?.localized
        // GONE, unlike INVISIBLE, also frees the row's space in the parent layout.
        visibility = if (field.hidden) GONE else VISIBLE
    }
}
