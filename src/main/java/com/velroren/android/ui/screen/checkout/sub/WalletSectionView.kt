/*
 * Builds a checkout section for paying with the wallet. A checkbox in the section header reports
 * each change through onWalletToggle. A bordered row shows the wallet balance, and a status line
 * below it explains how much of the payment the wallet covers. The views are created once in init,
 * and bindCalculate then copies a Calculate result into them: the enabled state, the balance text,
 * the checkbox state and the status message. The setEnabled override keeps the checkbox in step
 * with the section's own enabled state.
 */
package com.velroren.android.ui.screen.checkout.sub

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.ui.ThemedCheckBox
import app.checkout.BaseSection
import com.velroren.android.entity.model.Calculate
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.country.manager.LocationStore
import drawable.DrawableBuilder
import app.ui2.applyMargins
import app.localization2.AppColors
import app.localization2.OrderStrings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.ui.ext.setTextColorValue
import styling.setTypography
import app.coroutines.internal.AppUtils
import app.ui.IconTextView
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
class WalletSectionView(
    context: Context,
    internal val onWalletToggle: (Boolean) -> Unit
) : BaseSection(context), KoinComponent {
    /**
     * Supplies the code shown before the balance amount and is injected lazily through Koin.
     */
    private val countryManager by inject<LocationStore>()


    /**
     * Every checked change goes to onWalletToggle, so assigning isChecked in bindCalculate can
     * also reach this listener, not only a tap by the user.
     */
    private val walletSwitch : ThemedCheckBox = ThemedCheckBox(context).apply {
        setOnCheckedChangeListener { _, isChecked -> onWalletToggle(isChecked) }
    }

    private val statusView = NatureTextView(context).apply {
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }

    private val balanceView = NatureTextView(context).apply {
        setTypography(Typography.B16)
    }

    override val title: String get() =
        OrderStrings.getString("payWithWallet", "Pay via Wallet")

    init {
        headerContainer.addView(walletSwitch, LinearParams.wrapContent())

        // Row holding the wallet label and the balance: the label takes the weighted remaining
        // width and the balance wraps its content at the end.
        val contentContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            background = DrawableBuilder(context).apply {
                solidColor(AppColors.InputColors.LIGHT_GRAY_FILL)
                properties.strokeWidth = AppUtils.dpToPx(2)
                cornerRadius(AppUtils.dpToPx(8))
            }.build()
            val padding = AppUtils.dpToPx(16)
            setPadding(padding, padding, padding, padding)
        }

        val label = IconTextView(context).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            minimumHeight = 0

            iconSize = AppUtils.dpToPx(24)
            icon = "wallet"
            iconColor = AppColors.SnackbarColors.ICON_TINT
            text = OrderStrings.getString("walletBalance", "Wallet Balance")
            setTextTypography(Typography.M14)
        }

        contentContainer.addView(label, LinearParams.weighted())
        contentContainer.addView(balanceView, LinearParams.wrapContent())

        addView(contentContainer, LinearParams.matchWidth())

        // The status line sits below the row with a top margin of half of dpToPx(20).
        addView(statusView, LinearParams.matchWidth().apply {
            applyMargins(0, AppUtils.dpToPx(20) / 2, 0, 0)
        })
    }

    @SuppressLint("SetTextI18n")
    fun bindCalculate(calculate: Calculate) {
        // Goes through the setEnabled override below, which also disables and dims the checkbox
        // when there is no wallet amount.
        isEnabled = calculate.hasWalletAmount

        // The text is the code, a space, then the wallet value as it converts to a string.
        balanceView.text = "${countryManager.code} ${calculate.wallet}"

        // Both the partial and the total state count as using the wallet, so for either one the
        // checkbox is checked and the status line is shown.
        val isUsingWallet = calculate.walletState != Calculate.WalletState.NOT_USING_WALLET
        walletSwitch.isChecked = isUsingWallet

        statusView.visibility = if (isUsingWallet) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // This when has no else branch, so every WalletState needs a branch here; NOT_USING_WALLET
        // clears the text while the line is hidden anyway.
        val text = when (calculate.walletState) {
            Calculate.WalletState.NOT_USING_WALLET -> ""
            Calculate.WalletState.PARTIAL_AMOUNT_WALLET -> OrderStrings.getString(
                "partialWalletPayment",
                "Part of the payment will be paid with your wallet. Please choose a payment method for the rest."
            )
            Calculate.WalletState.TOTAL_AMOUNT_WALLET -> OrderStrings.getString(
                "totalWalletPayment",
                "Total amount will be paid with your wallet."
            )
        }
        statusView.text = text

    }
    /**
     * super.setEnabled changes only this view, so the checkbox is enabled separately and drawn at
     * half opacity when disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        walletSwitch.isEnabled = enabled
        walletSwitch.alpha = if (enabled) 1f else 0.5f
    }
}
