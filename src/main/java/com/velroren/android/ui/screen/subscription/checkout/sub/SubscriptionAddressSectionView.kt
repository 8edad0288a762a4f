/*
 * Builds a vertical section with a header row above a preview-mode address cell. The header row
 * holds a weighted title and an optional edit button, which is the only control here that calls
 * the caller's edit callback. The cell is exposed so callers can fill it with an address after
 * construction.
 */
package com.velroren.android.ui.screen.subscription.checkout.sub

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.velroren.android.ui.view.Typography
import com.velroren.android.ui.view.cellView.AddressCellView
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx
import drawable.DrawableBuilder
import styling.setTypography
import app.localization2.AppColors
import app.localization2.SharedStrings
import app.localization2.SubscriptionStrings
import app.ui.IconTextView
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
internal class SubscriptionAddressSectionView(
    context: Context,
    editVisible: Boolean,
    onEdit: () -> Unit
) : LinearLayout(context) {

    /**
     * Assigned once in init below; addressView returns this same instance.
     */
    val addressCellView: AddressCellView

    /** The address cell (as [addressCellView]). */
    val addressView: AddressCellView get() = addressCellView

    init {
        val titleTextView = NatureTextView(context).apply {
            text =
                SubscriptionStrings.lookup(
                    "shippingAddress",
                    "Shipping Address"
                )
            setTypography(Typography.B16)
        }

        val editButton = IconTextView(context).apply {
            // GONE, not INVISIBLE, so a hidden button takes no space and the weighted title fills
            // the whole row.
            visibility = if (editVisible) View.VISIBLE else View.GONE
            setIcon("Edit")
            setIconColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            setText(SharedStrings.lookup("edit", "Edit"))
            setTextColor(AppColors.TabColors.TAB_DEEP_GREEN)
            setTextTypography(Typography.M14)
            setIconSize(dpToPx(20))
            setIconMargin(dpToPx(8))
            setOnClickListener { onEdit() }
        }

        // Both cell listeners are no-ops because editing is routed through editButton and onEdit;
        // setPreview(true) puts the cell in preview mode.
        addressCellView = AddressCellView(
            context,
            onDeleteAddressClickListener = { },
            onEditAddressClickListener = { }
        ).apply {
            background = DrawableBuilder(context).build()
            setPreview(true)
            setPadding(
                dpToPx(20),
                dpToPx(16),
                dpToPx(20),
                dpToPx(16)
            )
        }

        // Set before the children are added; the header row sits above the address cell.
        orientation = VERTICAL

        // The inner row uses LinearLayout's default horizontal orientation, with 20dp side padding
        // matching the cell's horizontal padding so the two line up.
        addView(
            LinearLayout(context).apply {
                setPadding(
                    dpToPx(20),
                    0,
                    dpToPx(20),
                    0
                )
                // Gravity.CENTER vertically aligns the title with the taller icon-and-text button
                // inside the row.
                gravity = Gravity.CENTER
                // weightWrapHeight lets the title take all width left after the wrap-content
                // button, which pushes the button to the row's end.
                addView(
                    titleTextView,
                    LinearParams.LinearParamsFactory.weightWrapHeight()
                )
                addView(
                    editButton,
                    LinearParams.LinearParamsFactory.wrapContent()
                )
            },
            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
        )
        addView(
            addressCellView,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
