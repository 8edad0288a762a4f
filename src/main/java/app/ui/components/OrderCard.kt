/*
 * Lays out an order summary card as a vertical stack inside a 12 dp rounded, 1 dp stroked border.
 * The stack runs: a header row with icon, title and status badge; a divider; an orange info line;
 * four label and value detail rows; a footer text; and a bottom row with a shipment button and a
 * document icon. All child views are created as public properties and only arranged and styled
 * here. The reorder and pay callbacks are stored but not attached to any view in this code.
 */
package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.view.setPadding
import app.localization2.AppColors
import app.localization2.OrderStrings
import units.dpToPx
import app.orderlist.UIOrder
import app.ui.DividerView
import app.ui.IconTextView
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.ext.setMaxLinesEllipsize
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import com.velroren.android.ui.view.BaseButton.SecondaryButton
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.LinearParams.LinearParamsFactory
import styling.applyTypography
import drawable.DrawableBuilder
import units.toPx

@SuppressLint("ViewConstructor")
class OrderCard(context: Context, onReorderClickListener: (UIOrder) -> Unit, onPayClickListener: (UIOrder) -> Unit) : LinearLayout(context) {
    /**
     * Kept as public vals so code outside the constructor can reach the callbacks given to the
     * card.
     */
    val onReorderClick = onReorderClickListener
    val onPayClick = onPayClickListener

    /**
     * The 10 dp padding inside the 40 dp slot the header gives it leaves a 20 dp area for the
     * glyph (40 - 2 × 10).
     */
    val icon = IconView(context).also {
        it.background = DrawableBuilder(context).cornerRadius(dpToPx(12)).build()
        it.setPadding(dpToPx(10))
    }
    /**
     * The title adds 4 dp of line spacing and stops at two lines with an ellipsis.
     */
    val titleText = NatureTextView(context).also {
        it.setLineSpacing(4f.toPx(), 1f)
        it.setMaxLinesEllipsize(2)

        it.applyTypography(Typography.R14)
    }
    val statusBadge = NatureTextView(context).also {
        it.includeFontPadding = false

        it.background = DrawableBuilder(context).build()

        it.applyTypography(Typography.M12)
        it.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8))
    }
    /**
     * minimumHeight 0 lets the row shrink to its 24 dp icon and text instead of any larger default
     * height.
     */
    val infoRow = IconTextView(context).also {
        it.minimumHeight = 0
        it.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        it.setIconSize(dpToPx(24))
        it.setIconMargin(dpToPx(12))
        it.setTextTypography(Typography.B12)

        it.setIcon("Info-Square")

        it.setTextColor(AppColors.TabColors.TAB_ORANGE)
        it.setIconColor(AppColors.SnackbarColors.ORANGE_TEXT)
    }
    /**
     * Each detail row's label is fixed when it is built; only its valueText field is exposed for
     * changes.
     */
    val orderItemsRow = OrderDetailRow(
        context,
        OrderStrings.getString(
            "orderItems",
            "Order Items"
        )
    )
    val totalPaymentRow = OrderDetailRow(
        context,
        OrderStrings.getString(
            "totalPayment",
            "Total Payment"
        )
    )
    val dateRow = OrderDetailRow(
        context,
        OrderStrings.getString(
            "dateAndTime",
            "Date & Time"
        )
    )
    val deliveryRow = OrderDetailRow(
        context,
        OrderStrings.getString(
            "deliveryTo",
            "Delivery To"
        )
    )
    val footer = NatureTextView(context).also {
        it.setMaxLinesEllipsize(2)
    }
    val shipmentView = SecondaryButton(context)

    init {
        orientation = VERTICAL
        background = DrawableBuilder(context).also {
            it.stroke(AppColors.InputColors.LIGHT_GRAY_FILL, dpToPx(1))

            it.cornerRadius(dpToPx(12))
        }.build()

        // In the header the title takes the leftover width by weight, with 8 dp margins on both
        // sides between the icon and the badge.
        addView(LinearLayout(context).also {
            it.setPadding(dpToPx(12))
        }.apply {
            addView(icon, LinearParams(dpToPx(40), dpToPx(40)))

            addView(titleText, LinearParamsFactory.weightMatchParent().also {
                MarginUtils.setMargins(it, dpToPx(8), 0, dpToPx(8), 0)
            })

            addView(statusBadge, LinearParamsFactory.wrapContent())
        }, LinearParamsFactory.matchWidthWrapHeight())

        addView(DividerView(context), LinearParamsFactory.matchWidthDpHeight())

        // The info line and the first detail row sit 16 dp below what comes before them. The later
        // detail rows are 12 dp apart, and the footer is 8 dp below the last row.
        addView(infoRow, LinearParamsFactory.matchWidthWrapHeight().also {
            MarginUtils.setMargins(it, dpToPx(12), dpToPx(16), dpToPx(12), 0)
        })

        addView(orderItemsRow, LinearParamsFactory.matchWidthWrapHeight().also {
            MarginUtils.setMargins(it, dpToPx(12), dpToPx(16), dpToPx(12), 0)
        })

        addView(totalPaymentRow, LinearParamsFactory.matchWidthWrapHeight().also {
            MarginUtils.setMargins(it, dpToPx(12), dpToPx(12), dpToPx(12), 0)
        })

        addView(dateRow, LinearParamsFactory.matchWidthWrapHeight().also {
            MarginUtils.setMargins(it, dpToPx(12), dpToPx(12), dpToPx(12), 0)
        })

        addView(deliveryRow, LinearParamsFactory.matchWidthWrapHeight().also {
            MarginUtils.setMargins(it, dpToPx(12), dpToPx(12), dpToPx(12), 0)
        })

        addView(footer, LinearParamsFactory.matchWidthWrapHeight().also {
            MarginUtils.setMargins(it, dpToPx(12), dpToPx(8), dpToPx(12), 0)
        })

        // The shipment button fills the leftover width and keeps a 16 dp end gap before the 48 dp
        // document icon. That icon's 14 dp padding leaves a 20 dp glyph (48 - 28). The row's 20 dp
        // bottom margin closes the card.
        addView(LinearLayout(context).apply {
            addView(shipmentView, LinearParamsFactory.weightWrapHeight().also {
                MarginUtils.setMargins(it, 0, 0, dpToPx(16), 0)
            })

            addView(IconView(context).also {
                it.background = DrawableBuilder(context).also {
                    it.stroke(AppColors.InputColors.DEEP_TEAL_FILL, dpToPx(1))
                    it.cornerRadius(dpToPx(12))
                }.build()
                it.setPadding(dpToPx(14))

                it.setIcon("Document-text")
                it.setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            }, LinearParams(dpToPx(48), dpToPx(48)))

        }, LinearParamsFactory.matchWidthWrapHeight().also {
            MarginUtils.setMargins(it, dpToPx(12), dpToPx(16),dpToPx(12), dpToPx(20))
        })
    }

    companion object {
        const val ZERO = 0
    }

    /**
     * The label wraps its content and the value takes the rest by weight. Its view-end alignment
     * pushes the text to the far edge: right in LTR, left in RTL.
     */
    class OrderDetailRow(context: Context, label: String) : LinearLayout(context) {
        val valueText = NatureTextView(context).also{
            it.textAlignment = TEXT_ALIGNMENT_VIEW_END
            it.applyTypography(Typography.M14)
        }

        init {
            addView(
                NatureTextView(context).also {
                    it.text = label
                    it.setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
                    it.applyTypography(Typography.R14)
                }, LinearParamsFactory.wrapContent()
            )

            addView(valueText, LinearParamsFactory.weightWrapHeight())
        }
    }
}
