/*
 * Decides whether one option view stands for the selected amount by looking up that view's value
 * in the selector's valuesByView map.
 */
package com.velroren.android.ui.screen.wallet.balance

import android.view.View
import kotlin.jvm.internal.Lambda

internal class SelectedAmountMatcher(
    private val adjusted: Double?,
    private val balanceView: WalletBalanceView
) :
    Lambda<Boolean>(1),
    Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        var isMatch = false
        // A null selected amount or an unmapped view gives false, while 50.0 checked against a
        // view mapped to 50.0 gives true.
        return if (adjusted != null) {
            val d = balanceView.optionSelector.valuesByView[view]
            if (d != null) {
                if (adjusted == d) {
                    isMatch = true
                }
            }
            isMatch
        } else {
            false
        }
    }
}
