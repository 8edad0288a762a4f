/*
 * Shows one wallet history entry as a bordered card: a coloured status icon on the left, and to
 * its right an ID title, a status line, an amount and a date. `init` builds the views and
 * constrains them once. The icon's height follows the card's inner height, and the title and
 * status lines are chained within that height. The amount and the date are each centred on one of
 * those lines at the end. `bind` fills every view from a `WalletHistory` entry, and takes the icon
 * colours from the entry's status colour string. It takes the currency code and decimal places
 * from the injected `LocationStore`.
 */
package com.velroren.android.ui.view.cellView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import colors.blendColors
import color.ColorValue
import com.velroren.android.core.extension.ChainConfig
import com.velroren.android.core.extension.SimpleConstraintSet
import com.velroren.android.ui.view.Typography
import util.DateFormatter
import units.dpToPx
import drawable.DrawableBuilder
import app.ui.util.applyConstraintSet
import app.ui.util.ensureViewId
import app.ui.util.formatAmount
import app.ui2.ConstraintLayoutParams
import app.country.manager.LocationStore
import app.model.WalletHistory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.localization2.AppColors
import app.localization2.WalletStrings
import styling.applyTypography
import styling.setAttributedText
import app.ui.ext.setTextColorValue
import app.ui.AttributedStringBuilder
import app.ui.IconView
import app.ui.NatureTextView

class WalletHistoryCellView(context: Context) : ConstraintLayout(context), KoinComponent {
    /**
     * Supplies the country code shown before the amount and the number of decimal places used to
     * format it.
     */
    private val countryManager: LocationStore by inject()

    private val iconView: IconView = IconView(context).apply {
        // The padding keeps the glyph inset from the rounded, coloured background that `bind`
        // gives the icon.
        setPadding(dpToPx(10))
    }
    private val titleView: NatureTextView = NatureTextView(context).apply {
        applyTypography(Typography.M14)
    }
    private val dateView: NatureTextView = NatureTextView(context).apply {
        setTextColorValue(AppColors.TabColors.TAB_BORDER)
    }
    private val amountView: NatureTextView = NatureTextView(context).apply {
        applyTypography(Typography.B16)
    }
    private val detailView: NatureTextView = NatureTextView(context).apply {
        setTextColorValue(AppColors.TabColors.TAB_BORDER)
    }
    /**
     * Shown only for entries that carry a comment; `bind` switches it between visible and gone.
     */
    private val infoIconView: IconView = IconView(context).apply {
        setColor(AppColors.SnackbarColors.ICON_TINT)
        setIcon("Info-circle")
    }

    init {
        background = DrawableBuilder(context).apply {
            stroke(AppColors.InputColors.LIGHT_GRAY_FILL)
            strokeWidth = dpToPx(2)
            radius(dpToPx(8))
        }.build()
        // The icon fills the card's inner height and `keepSquare` matches its width, so at this
        // 80dp minimum with 12dp padding the icon is 56dp square.
        minimumHeight = dpToPx(80)
        setPadding(dpToPx(12))

        addView(iconView, ConstraintLayoutParams.createMatchConstraintBoth())
        addView(titleView, ConstraintLayoutParams.createWrapBoth())
        addView(amountView, ConstraintLayoutParams.createWrapBoth())
        addView(dateView, ConstraintLayoutParams.createWrapBoth())
        addView(detailView, ConstraintLayoutParams.createWrapBoth())
        addView(infoIconView, dpToPx(21).let { ConstraintLayoutParams(it, it) })
        applyConstraintSet {
            iconView.dimension.keepSquare()
            iconView.verticalEdges.centerInParent()
            iconView.startAnchor.toParentStart()
            titleView.startAnchor.toEndOf(iconView).withMargin(dpToPx(12))
            detailView.startAnchor.toEndOf(iconView).withMargin(dpToPx(12))
            // Title and detail are chained vertically within the icon's height
            val chainViews = SimpleConstraintSet.chainOf(titleView, detailView)
            chain(
                ChainConfig(chainViews.ids, chainViews.weights, iconView.ensureViewId(), iconView.ensureViewId(), 4),
                SimpleConstraintSet.ChainStyle.SPREAD
            )
            infoIconView.startAnchor.toEndOf(titleView).withMargin(dpToPx(8))
            // Centring the title on both the info icon and the amount puts all three on one line.
            titleView.centerVertically(infoIconView.verticalEdges)
            titleView.centerVertically(amountView.verticalEdges)
            amountView.endAnchor.toParentEnd()
            // The date is centred on the status line and placed at the end edge.
            detailView.centerVertically(dateView.verticalEdges)
            dateView.endAnchor.toParentEnd()
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: WalletHistory) {
        // `Color.parseColor` throws `IllegalArgumentException` for a string it cannot parse, so an
        // invalid status colour makes `bind` throw here.
        val color = Color.parseColor(item.status.color)
        iconView.apply {
            // A new rounded drawable filled with the status colour is built on each bind,
            // replacing the previous background.
            background = DrawableBuilder(context).apply {
                radius(dpToPx(12))
                fillColor = ColorValue(color)
            }.build()
            setIcon(item.status.resourceIcon)
            setColor(blendColors(color, AppColors.SnackbarColors.TEXT_ON_DARK, AppColors.SnackbarColors.WHITE_TEXT))
        }
        this.titleView.text = "${WalletStrings.getString("id", "ID")} ${item.id}"
        // Shows two-digit day and month and a four-digit year, separated by slashes.
        dateView.text = DateFormatter.format("dd/MM/yyyy", item.date)

        val countryCode = countryManager.getCode()
        // Falls back to 3 decimal places when the store has no country.
        val decimals = countryManager.getCountry()?.decimals ?: 3
        // The country code is drawn in the smaller B10 style before a space and the formatted
        // amount, which keeps the view's B16 style.
        amountView.setAttributedText(AttributedStringBuilder().apply {
            append(countryCode, AttributedStringBuilder.Attribute(
                typography = Typography.B10,
            ))
            append(" ", null)
            append(item.amount.formatAmount(decimals), null)
        })
        // The status colour applies to the whole amount line, including the country code.
        amountView.setTextColor(color)

        detailView.text = item.status.title
        infoIconView.visibility = if (item.comment == null) View.GONE else View.VISIBLE
    }
}
