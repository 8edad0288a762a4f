package com.velroren.android.ui.screen.wallet.balance.sub

import android.content.Context
import android.widget.LinearLayout
import app.localization2.AppColors
import app.localization2.WalletStrings
import app.ui.AppTextView
import app.ui.ext.setTextColorValue
import app.ui.util.formatAmount
import com.velroren.android.ui.view.Typography
import styling.applyTypography

/**
 * The wallet's current balance: a caption with the amount and currency below it.
 */
class WalletBalanceLayout(context: Context) : LinearLayout(context) {

    private val titleView = AppTextView(context).apply {
        setText(WalletStrings.getString("yourBalance", "Your Balance"))
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }

    private val balanceView = AppTextView(context).apply {
        applyTypography(Typography.B20)
    }

    init {
        orientation = VERTICAL
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(balanceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(balance: Double, currencyCode: String, decimalPlaces: Int) {
        balanceView.setText("$currencyCode ${formatAmount(balance, decimalPlaces)}")
    }
}
