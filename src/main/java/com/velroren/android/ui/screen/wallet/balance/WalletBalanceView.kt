/*
 * Builds a wallet top-up page with the balance, a title and hint text, an amount field, preset
 * options and a charge button, stacked in a scrolling column. Picking a preset writes it into the
 * field. bindWallet fills in the balance and the options, then installs a text watcher that checks
 * every edit against wallet.min and wallet.max and passes the result to BindWalletLambda, which
 * toggles the button and marks the matching preset. A click parses the field and hands the number
 * to onAmountSelected.
 */
package com.velroren.android.ui.screen.wallet.balance

import android.annotation.SuppressLint
import android.text.TextWatcher
import androidx.core.widget.doAfterTextChanged
import app.model.Wallet
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ScrollView
import android.widget.Space
import app.ui2.LinearLayouts
import com.velroren.android.ui.screen.wallet.balance.sub.WalletBalanceLayout
import com.velroren.android.ui.screen.wallet.balance.sub.WalletOptionSelector
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.country.manager.LocationStore
import app.ui.ext.setTextColorValue
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import styling.applyTypography
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.localization2.ButtonSizes
import app.localization2.WalletStrings
import app.ui.AppTextView
import app.ui.EditTextHolder

/**
 * The page takes a location store and callbacks in its constructor, so it has no inflation
 * constructor and can only be created in code.
 */
@SuppressLint("ViewConstructor")
class WalletBalanceView(
    context: Context,
    val countryManager: LocationStore,
    val onAmountSelected: (amount: Double) -> Unit,
    override val retryAction: () -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    val mode = 2
    val balanceLayout = WalletBalanceLayout(context)

    // Puts the chosen amount into the input and moves the cursor to its end.
    val optionSelector: WalletOptionSelector = WalletOptionSelector(context) { amount ->
        amountInput.setInputText(amount.toString(), false)
        amountInput.editText.setSelection(amountInput.editText.length())
    }

    /**
     * optionSelector's callback reads this field, so that callback must not run before this line
     * has set it.
     */
    val amountInput = EditTextHolder(context, false)
    val chargeButton: ButtonContainerView

    init {
        // The hint carries the currency code, so a code of "EUR" gives "Amount (EUR)" when the
        // default text is used.
        amountInput.setHint("${WalletStrings.getString("amount", "Amount")} (${countryManager.getCode()})")
        // Decimal number input.
        amountInput.setInputType(8194)
        val simpleTextView =  AppTextView(context).apply {
            setText(WalletStrings.getString("chargeWallet", "Charge Wallet"))
            applyTypography(Typography.B16)
        }
        val textLabel =  AppTextView(context).apply {
            this.gravity = Gravity.START
            setText(WalletStrings.getString("enterAmount", "Enter or choose an amount to charge."))
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }
        chargeButton = ButtonContainerView(context)
        // Stays disabled until bindWallet checks the field against the wallet's limits.
        chargeButton.isEnabled = false
        chargeButton.setButtonTitle(WalletStrings.getString("charge", "Charge"))
        // A typed amount that is not a number is ignored.
        chargeButton.setOnButtonClickListener { amountInput.editText.text?.toString()?.toDoubleOrNull()?.let(onAmountSelected) }
        actionBar.visibility = View.GONE
        // Clearing the transition makes child changes in this frame apply at once, without the
        // default layout animation.
        viewSwitcherFrame.layoutTransition = null
        setContentView(ScrollView(context).apply {
            // Stretches the column to at least the visible height when its content is shorter.
            isFillViewport = true
            LinearLayouts.create(context, 1).apply {
                setPadding(0, ButtonSizes.HALF_SIZE_58, 0, 0)
                val layoutParam: LinearParams =
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                MarginUtils.setMargins(
                    layoutParam,
                    AppUtils.dpToPx(20),
                    AppUtils.dpToPx(20),
                    AppUtils.dpToPx(20),
                    0
                )
                addView(balanceLayout, layoutParam)

                val layoutParam2: LinearParams =
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                MarginUtils.setMargins(
                    layoutParam2,
                    AppUtils.dpToPx(20),
                    AppUtils.dpToPx(20),
                    AppUtils.dpToPx(20),
                    0
                )
                addView(simpleTextView, layoutParam2)

                val linearParams: LinearParams =
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                MarginUtils.setMargins(
                    linearParams,
                    AppUtils.dpToPx(20),
                    AppUtils.dpToPx(5),
                    AppUtils.dpToPx(20),
                    0
                )
                addView(textLabel, linearParams)
                val lParams: LinearParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                MarginUtils.setMargins(
                    lParams,
                    AppUtils.dpToPx(20),
                    AppUtils.dpToPx(5),
                    AppUtils.dpToPx(20),
                    AppUtils.dpToPx(32)
                )
                addView(amountInput, lParams)

                addView(optionSelector, LinearParams.LinearParamsFactory.matchWidthWrapHeight())

                addView(
                    Space(context),
                    LinearParams.LinearParamsFactory.weightWidthOne()
                )
                addView(chargeButton, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
            }.also {
                // Inside the outer apply, this addView belongs to the ScrollView, so the column
                // becomes its one direct child, which is all a ScrollView accepts.
                addView(it, FrameLayoutParams.FrameParamsFactory.createMatchHeight())
            }
        })
    }

    /**
     * Kept so that a repeated bindWallet can remove the old watcher first; otherwise each bind
     * would add another watcher that still tests an earlier wallet's limits.
     */
    private var amountWatcher: TextWatcher? = null

    /**
     * Shows the balance and the top-up options of [wallet]. The charge button is enabled only for
     * an amount from wallet.min to wallet.max, and an option equal to the typed amount is marked.
     */
    fun bindWallet(wallet: Wallet) {
        val currencyCode = countryManager.getCode()
        val decimalPlaces = countryManager.getCountry()?.decimals ?: DEFAULT_DECIMALS
        balanceLayout.bind(wallet.wallet, currencyCode, decimalPlaces)
        optionSelector.bindWallet(wallet, currencyCode, decimalPlaces)

        val bindState = BindWalletLambda(this)
        amountWatcher?.let { amountInput.editText.removeTextChangedListener(it) }
        amountWatcher = amountInput.editText.doAfterTextChanged { text ->
            val amount = text?.toString()?.toDoubleOrNull()
            // With min 10 and max 500, "20" enables the button and marks a 20.0 option; "600"
            // disables the button but still marks a 600.0 option; "abc" disables it and marks
            // none.
            bindState(amount != null && amount >= wallet.min && amount <= wallet.max, amount)
        }
        // Checks the text already in the field right away, because the watcher only fires on later
        // edits; this also resets the button after each rebind.
        val current = amountInput.editText.text?.toString()?.toDoubleOrNull()
        bindState(current != null && current >= wallet.min && current <= wallet.max, current)
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Used when no country is stored yet.
         */
        const val DEFAULT_DECIMALS = 2
    }

}
