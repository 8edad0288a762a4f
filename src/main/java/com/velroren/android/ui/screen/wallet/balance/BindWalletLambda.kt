/*
 * Applies one amount check to the wallet page: the flag sets whether the charge button is enabled,
 * and each option in the selector gets its selected state from SelectedAmountMatcher.
 */
package com.velroren.android.ui.screen.wallet.balance

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Enables the charge button and marks the option whose amount equals the selected one.
 */
internal class BindWalletLambda(private val balanceView: WalletBalanceView) :
    Lambda<Unit>(2),
    Function2<Boolean, Double?, Unit> {
    override fun invoke(booleanValue: Boolean, selectedAmount: Double?) {
        balanceView.chargeButton.isEnabled = booleanValue
        val selectedMatcher = SelectedAmountMatcher(selectedAmount, balanceView)
        val selector = balanceView.optionSelector
        var i = 0
        while (i < selector.childCount) {
            // A null child inside the counted range throws instead of being skipped.
            val child: View = selector.getChildAt(i++) ?: throw IndexOutOfBoundsException()
            child.isSelected = selectedMatcher.invoke(child)
        }
    }
}
