/*
 * Shows one chip for each option of an enum field in a wrapping flex row. A tap on a chip sends it
 * to the field, and the field decides the selection. The field's change callback then marks as
 * selected the chip whose key matches the field's selected chip. Each chip turns its close icon
 * and colors on or off in its overridden setSelected.
 */
package com.velroren.android.ui.screen.myAddresses.detail.fields

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import units.dp
import drawable.DrawableBuilder
import app.ui2.applyMargins
import app.localization2.AppColors
import app.ui.ext.setTextColorValue
import app.ui.AppTextView
import app.ui.IconView

@SuppressLint("ViewConstructor")
class AddressEnumChipField(
    context: Context,
    internal val field: AddressDetail.AddressField.EnumChipField,
) : FlexboxLayout(context) {

    init {
        // With WRAP, chips that do not fit in one line continue on the next line instead of being
        // squeezed.
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START

        // Chips are added in the order of field.options. This view keeps no selection of its own
        // and only shows what the field reports back.
        for (chip in field.options) {
            val chipView = ChipView(context, chip)
            addView(
                chipView, FrameLayoutParams.wrapContent().apply {
                    // Margins on the end and bottom only leave a 4dp gap between neighbouring
                    // chips and between wrapped lines.
                    applyMargins(0, 0, 4.dp, 4.dp)
                }
            )
            chipView.setOnClickListener {
                field.onChipSelected(chip)
            }
        }
        setPadding(1.dp, 1.dp, 1.dp, 1.dp)

        field.onChangeCallback = { updateView() }
        updateView()

        // Removes any background this layout had, after the layout setup above.
        setBackground(null)
    }

    /**
     * Chips are matched by key, not by instance. When selectedChip is null, every chip is
     * deselected. When its key matches no option, no chip shows as selected.
     */
    private fun updateView() {
        children.filterIsInstance<ChipView>().forEach { chipView ->
            chipView.isSelected =
                field.selectedChip != null && field.selectedChip?.key == chipView.boundedChip.key
        }
        visibility = if (field.hidden) GONE else VISIBLE
    }

    /**
     * Holds its option so updateView can compare the option's key with the field's selected chip.
     */
    private class ChipView(
        context: Context,
        val boundedChip: Address.Option.Chip,
    ) : LinearLayout(context) {

        /**
         * These colors are the unselected state; setSelected switches them.
         */
        private val iconView = IconView(context).apply {
            setColor(AppColors.SnackbarColors.TEXT_ON_DARK)
            setIcon(boundedChip.icon)
        }
        private val labelView = AppTextView(context).apply {
            text = boundedChip.value
            setTextColorValue(AppColors.TabColors.TAB_FILL)
        }

        private val closeIcon = IconView(context).apply {
            setIcon("Close")
            setColor(
                AppColors.SnackbarColors.WHITE_TEXT.withAlpha(180)
            )
        }

        init {
            gravity = Gravity.CENTER_VERTICAL
            // reset() starts the builder from defaults, and the solid fill then gives each chip
            // its own filled background.
            background = DrawableBuilder(context).apply {
                reset()
                solidColor = AppColors.InputColors.ACTIVE_FILL
                textColor = AppColors.InputColors.SAGE_TEXT
            }.build()
            orientation = HORIZONTAL
            minimumHeight = 30.dp
            setPadding(10.dp, 5.dp, 10.dp, 5.dp)
            addView(iconView, LinearParams(24.dp, 24.dp))
            addView(
                labelView, LinearParams.wrapContent().apply {
                    applyMargins(8.dp, 0, 8.dp, 0)
                }
            )
            addView(closeIcon, LinearParams(16.dp, 16.dp))
        }

        /**
         * Called through the isSelected assignment in updateView. The close icon shows only on the
         * selected chip, and the icon and label colors change along with it.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            closeIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
            if (selected) {
                iconView.setColor(AppColors.SnackbarColors.WHITE_TEXT)
                labelView.setTextColorValue(AppColors.TabColors.TAB_MUTED)
            } else {
                iconView.setColor(AppColors.SnackbarColors.TEXT_ON_DARK)
                labelView.setTextColorValue(AppColors.TabColors.TAB_FILL)
            }
        }
    }
}
