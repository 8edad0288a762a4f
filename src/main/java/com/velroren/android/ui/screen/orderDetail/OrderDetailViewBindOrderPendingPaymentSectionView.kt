package com.velroren.android.ui.screen.orderDetail

import kotlin.jvm.internal.Lambda
import app.orderdetail.ReorderSheet

// Click handler of the pending payment section; forwards to the sheet's primary action.
internal class OrderDetailViewBindOrderPendingPaymentSectionView(private val sheet: ReorderSheet) :
    Lambda<Unit>(0), Function0<Unit> {
    /**
     * Takes no arguments, matching the arity 0 passed to Lambda.
     */
    override fun invoke() = sheet.onPrimaryAction()
}
