/*
 * A bottom sheet that lists free shipping progress for each parcel. The init block builds the
 * content once: a header with a gift-icon title and a close button that dismisses the sheet, a
 * summary row whose text comes from the latest data, and a scrolling column of parcel rows. The
 * column is handed to setupView. updateShipping fills the sheet and can be called again; it
 * rebinds existing rows by position, appends rows only when more parcels arrive, and hides the
 * extra ones, so the container never loses children.
 */
package com.velroren.android.ui.screen.freeShipping

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.children
import androidx.core.view.get
import androidx.core.view.isVisible
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx
import drawable.DrawableBuilder
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.margin
import app.localization2.AppColors
import app.localization2.FreeShippingStrings
import styling.applyTypography
import app.ui.util.setScrollBehavior
import app.ui.IconTextView
import app.ui.IconView
import app.ui.NatureTextView

class FreeShippingProgressDialog(context: Context) : BaseBottomSheetDialog(context) {
    private val summaryView = NatureTextView(context).apply {
        includeFontPadding = false
        applyTypography(Typography.M12)
    }
    /**
     * Holds one FreeShippingView per parcel position; children are only hidden and never removed,
     * so updateShipping can rebind them later.
     */
    private val parcelContainer = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    init {
        // The base sheet's title is hidden because the custom header row below shows the title and
        // the close button.
        titleView.isVisible = false
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            20.dpToPx().let { padding ->
                setPadding(padding, padding, padding, padding)
            }
            addView(
                LinearLayout(context).apply {
                    minimumHeight = 48.dpToPx()
                    gravity = Gravity.CENTER_VERTICAL
                    background = DrawableBuilder(context)
                        .apply {
                            setFill(AppColors.GradientBackgrounds.SURFACE_FILL)
                            setRadius(12.dpToPx())
                        }
                        .build()
                    setPadding(8.dpToPx(), 0, 8.dpToPx(), 0)
                    addView(
                        IconTextView(context).apply {
                            // Clears this view's own minimum height so the row's 48dp minimum
                            // alone sets the header height.
                            minimumHeight = ZERO_VALUE
                            text = FreeShippingStrings.freeDeliveryTitle
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                            icon = "Gift"
                            iconSize = 24.dpToPx()
                            textTypography = Typography.M16
                            iconMargin = 8.dpToPx()
                        },
                        LinearParams.weightWrapHeight()
                    )
                    addView(
                        IconView(context).apply {
                            setIcon("Close")
                            // Keeps the existing end padding and sets only start, top and bottom.
                            setPaddingRelative(12.dpToPx(), 6.dpToPx(), paddingEnd, 6.dpToPx())
                            setOnClickListener {
                                dismiss()
                            }
                        },
                        LinearParams(40.dpToPx(), 40.dpToPx())
                    )
                },
                LinearParams.matchWidthWrapHeight()
            )
            addView(
                LinearLayout(context).apply {
                    8.dpToPx().let { padding ->
                        setPadding(padding, padding, padding, padding)
                    }
                    addView(
                        summaryView,
                        LinearParams.weightWrapHeight().apply {
                            gravity = Gravity.CENTER_VERTICAL
                            margin(end = 16.dpToPx())
                        }
                    )
                    addView(
                        IconView(context).apply {
                            // Turned half a turn so the icon faces the opposite way from how it is
                            // drawn.
                            rotation = 180f
                            setPadding(4.dpToPx())
                            setIcon("g_QvK1xuwg6yAvT5li")
                            setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
                        },
                        LinearParams(24.dpToPx(), 24.dpToPx())
                    )
                },
                LinearParams.matchWidthWrapHeight()
            )
            addView(
                ScrollView(context).apply {
                    addView(parcelContainer, FrameLayoutParams.matchWidthWrapHeight())
                    // The sheet only reacts to drags while the list is scrolled to the top.
                    this@FreeShippingProgressDialog.setScrollBehavior(-2) {
                        scrollY == ZERO_VALUE
                    }
                },
                LinearParams.matchWidthWrapHeight()
            )
        }.let {
            setupView(it)
        }
    }

    fun updateShipping(shipping: UiFreeShipping) {
        summaryView.text = shipping.parcelsStatusText
        shipping.parcels.forEachIndexed { index, parcelStatus ->
            val view = try {
                // Indexing past the last child throws, and a child of another type fails the cast;
                // in either case a new row is appended with an 8dp top gap and used instead.
                parcelContainer[index] as FreeShippingView
            } catch (e: Exception) {
                FreeShippingView(context).apply {
                    parcelContainer.addView(
                        this,
                        LinearParams.matchWidthWrapHeight().apply {
                            margin(top = 8.dpToPx())
                        }
                    )
                }
            }
            // Each row also receives the total number of parcels.
            view.bind(parcelStatus, shipping.parcels.size)
        }
        // Rows past the current parcel count stay attached but hidden; for example, three rows and
        // two parcels leave the third invisible, and a later update with three parcels shows and
        // rebinds it.
        parcelContainer.children.forEachIndexed { i, child ->
            child.isVisible = i < shipping.parcels.size
        }
    }

    private companion object {
        /**
         * Zero, used both to clear the title's minimum height and to test whether the list is
         * scrolled to the top.
         */
        private const val ZERO_VALUE = 0
    }
}
