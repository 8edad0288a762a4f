/*
 * Shows the map-location field as a row: a location icon, a title, a trash icon and a pen icon.
 * Tapping the row hands the field to the caller's listener, while the trash icon clears the
 * location directly through the field. updateView chooses the title text and which icons are
 * visible from two things: whether a location is selected and whether the field has required
 * validation. It runs once during construction and again through the change callback this view
 * installs, which replaces any earlier callback on the field.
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
import app.localization2.AddressStrings
import app.localization2.AppColors
import styling.setAttributedText
import styling.setTypography
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui.AppTextView
import app.ui.AttributedStringBuilder
import app.ui.IconView

@SuppressLint("ViewConstructor")
class AddressMapField(
    context: Context,
    internal val field: AddressDetail.AddressField.MapField,
    private val onMapClickListener: (AddressDetail.AddressField.MapField) -> Unit,
) : LinearLayout(context) {
    private val titleView: AppTextView
    private val trashIcon: IconView
    private val penIcon: IconView

    init {
        val padding = 20.dp
        val margin = padding / 2
        val imageSize = 24.dp

        titleView = AppTextView(context).apply {
            setTypography(Typography.M14)
            setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
            setSingleLineEllipsis()
        }
        trashIcon = IconView(context).apply {
            setColor(AppColors.TabColors.TAB_ACTIVE)
            setIcon("Trash")

            // The trash icon has its own listener, so a tap on it clears the location through
            // field.onChange(null) and does not reach the row's click listener.
            setOnClickListener { field.onChange(null) }
        }
        penIcon = IconView(context).apply {
            setColor(AppColors.TabColors.TAB_ACTIVE)
            setIcon("Pen")
        }

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = 48.dp
        setPaddingRelative(padding, 0, padding, 0)
        addView(
            IconView(context).apply {
                setColor(AppColors.TabColors.TAB_DEEP_GREEN)
                setIcon("Location")
            }, LinearParams(imageSize, imageSize)
        )
        addView(
            titleView, LinearParams.weightWrapHeight().apply {
                applyMargins(margin, 0, margin, 0)
            }
        )
        addView(trashIcon, LinearParams(imageSize, imageSize))
        // Only the pen icon gets a start margin, which sets it 10dp apart from the trash icon.
        addView(
            penIcon, LinearParams(imageSize, imageSize).apply {
                applyMargins(margin, 0, 0, 0)
            }
        )
        // The whole row, including the pen icon area, opens the caller's map handling with this
        // field.
        setOnClickListener { onMapClickListener(field) }
        updateBackground()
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
        // The title has three cases. With no location, it shows the field title, plus a smaller "
        // (Optional)" when no validation is required. With a location selected, it shows only the
        // localized "Location Selected" text.
        val titleString = AttributedStringBuilder().apply {
            if (field.selectedLocation == null) {
                append(
                    field.title,
                    AttributedStringBuilder.Attribute(color = AppColors.InputColors.DEEP_TEAL_FILL),
                )
                // The space gets its own color span, so the smaller, differently colored text
                // starts only at the opening bracket.
                if (!field.hasRequiredValidation()) {
                    append(
                        " ",
                        AttributedStringBuilder.Attribute(color = AppColors.TabColors.TAB_DEEP_GREEN),
                    )
                    append(
                        "(${AddressStrings.getString("optional", "Optional")})",
                        AttributedStringBuilder.Attribute(
                            Typography.M12,
                            AppColors.TabColors.TAB_ACTIVE,
                        ),
                    )
                }
            } else {
                append(
                    AddressStrings.getString("locationSelected", "Location Selected"),
                    AttributedStringBuilder.Attribute(color = AppColors.TabColors.TAB_DEEP_GREEN),
                )
            }
        }

        titleView.setAttributedText(titleString)
        // The pen icon shows only after a location exists, as the cue that it can be changed.
        penIcon.visibility = if (field.selectedLocation == null) GONE else VISIBLE
        // Trash is shown only when a location is set and the field is not required, so a required
        // location can be replaced by tapping the row but never cleared to empty.
        trashIcon.visibility =
            if (field.selectedLocation == null || field.hasRequiredValidation()) GONE else VISIBLE

        // A hidden field collapses the whole row, icons included.
        visibility = if (field.hidden) GONE else VISIBLE
    }
}
