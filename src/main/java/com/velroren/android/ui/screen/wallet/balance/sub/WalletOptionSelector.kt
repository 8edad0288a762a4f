/*
 * Lays out one tappable pill per amount in a wallet's options and reports the tapped amount
 * through onOptionSelected. bindWallet rebuilds everything on each call, sizing every pill from
 * the current screen width and recording each pill's amount in valuesByView.
 */
package com.velroren.android.ui.screen.wallet.balance.sub

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import click.ClickableFlexLayout
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.models.NZCellDimension
import units.dpToPx
import app.launch.ScreenSizeTracker
import app.ui.ext.setSingleLineEllipsis
import app.ui.util.formatAmount
import app.ui2.applyMargins
import app.model.Wallet
import app.localization2.AppColors
import app.ui.SelectableTextPill

@SuppressLint("ViewConstructor")
class WalletOptionSelector constructor(
    context: Context,
    private val onOptionSelected: (value: Double) -> Unit
): ClickableFlexLayout(context) {

    /**
     * Maps each pill to its amount; it is cleared and refilled together with the child views on
     * every bind.
     */
    internal val valuesByView = HashMap<View, Double>()

    init {
        justifyContent = JustifyContent.FLEX_START
        setPaddingRelative(dpToPx(20), 0, 0, 0)
    }

    fun bindWallet(wallet: Wallet, currencyCode: String, decimalPlaces: Int) {
        // The screen width less 40dp is the width the cell sizes are computed against.
        val availableSpace = ScreenSizeTracker.currentSize.width - dpToPx(40)
        val buttonDimension = NZCellDimension.fixedHeight(dpToPx(152), dpToPx(20), -2, true).calculate(availableSpace)

        // Clearing both the views and the map first keeps a repeat bind from stacking duplicate
        // pills or leaving stale amounts.
        removeAllViews()
        valuesByView.clear()
        wallet.options.forEach { option ->
           val selector = SelectableTextPill(
                context = context,
                unSelectedStrokeColor = AppColors.GradientBackgrounds.BACKGROUND_FILL,
                backgroundColor = AppColors.InputColors.LIGHTER_GRAY_FILL
            ).apply {
                isSelected = false
                // The label is the currency code, a space, then the formatted amount, e.g. "USD "
                // followed by formatAmount(option, decimalPlaces).
                text = "$currencyCode ${formatAmount(option, decimalPlaces)}"
                minimumHeight = dpToPx(40)
                setTypography(Typography.M14)
                textView.setSingleLineEllipsis()
                setPadding(0, dpToPx(5), 0, dpToPx(5))
            }
            valuesByView[selector] = option

            val selectorLayoutParams = FlexboxLayout.LayoutParams(buttonDimension.size.width, buttonDimension.size.height).apply {
                // The computed spacing is passed as the last two margin values of every pill.
                applyMargins(0,0, buttonDimension.spacing, buttonDimension.spacing)
            }
            // The click lambda captures this iteration's option, so each pill reports its own
            // amount.
            addItem(selector, selectorLayoutParams) {
                onOptionSelected(option)
            }
        }
    }
}
