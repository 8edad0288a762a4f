package com.velroren.android.ui.screen.subscription.checkout

import android.view.View
import app.checkout.CouponCodeView
import app.checkout.PaymentMethodsSection
import app.checkout.SummarySection
import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.NameValue
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.ui.view.ButtonContainerView
import pricedisplay.PriceView

/** Shows the coupon the calculation kept, or the prompt when there is none. */
fun CouponCodeView.bind(couponCode: String?) = updateCouponState(couponCode)

/**
 * Lists the payment methods of the calculation with the one it marks selected. The wallet has its
 * own section and this section shows no info text, so those flags change nothing here.
 */
@Suppress("UNUSED_PARAMETER")
fun PaymentMethodsSection.bind(paymentMethods: List<PaymentMethod>, isWalletUsed: Boolean, showInfoText: Boolean) =
    setPaymentMethods(paymentMethods, true)

/** The rows of the payment detail (sub total, delivery, discount, total ...). */
fun SummarySection.bind(rows: List<NameValue>) = setRows(rows)

fun PriceView.bind(total: UiPrice) {
    price = total
}

/** The footer button's click, given as a function. */
fun ButtonContainerView.setOnButtonClickListener(underlyingClickListener: () -> Unit) =
    setOnButtonClickListener(View.OnClickListener { underlyingClickListener() })

/**
 * Back on checkout from the payment page without its outcome (the page reports a finished payment
 * itself): the subscription API has no status call, so the checkout is priced again.
 */
fun SubscriptionCheckoutViewModel.checkOrderPaymentStatus() = calculate()
