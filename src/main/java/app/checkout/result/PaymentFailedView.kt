/*
 * Fills a BaseResultView with the payment-failed content. That content is an animation, a
 * localized title and message, try-again and back-home actions, the order code, and date, time,
 * payment method and amount rows. Texts come from OrderStrings with English defaults. The two
 * callbacks pass unchanged to the action buttons.
 */
package app.checkout.result

import android.annotation.SuppressLint
import android.content.Context
import app.icon.ResourceProvider
import app.localization2.AppColors
import app.localization2.OrderStrings
import app.ui.AttributedStringBuilder
import com.velroren.android.entity.model.SubmitOrder
import com.velroren.android.ui.screen.checkout.result.BaseResultView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import locale.AppLocale
import util.DateFormatter
import java.io.File

@SuppressLint("ViewConstructor")
class PaymentFailedView(
    context: Context,
    appLocale: AppLocale,
    order: SubmitOrder.Order,
    onTryAgain: () -> Unit,
    onBackToHome: () -> Unit
) : BaseResultView(context) {

    init {
        // Copies the bundled animation resource into a cache file. A failure in the lookup or the
        // copy yields null, which is then passed to setLottie.
        val lottie = runCatching {
            val resource = ResourceProvider
                .findResource("payment-failed", Resource.Type.Other)
            File(context.cacheDir, "payment-failed").also { resource.copyTo(it) }
        }.getOrNull()

        setLottie(lottie)

        setTitle(OrderStrings.getString("paymentFailed", "Payment Failed!"), AppColors.TabColors.TAB_SILVER)

        setSubTitle(AttributedStringBuilder().apply {
            append(OrderStrings.getString("weCantProcess", "We can’t process your payment."), null)
            append("\n", null)
            append(OrderStrings.getString("tryAgainMessage", "Try again or go to detail order."), null)
        }.build(context))

        setPrimaryAction(OrderStrings.getString("tryAgain", "Try Again"), onTryAgain)
        setSecondaryAction(OrderStrings.getString("backToHome", "Back to Home"), onBackToHome)

        setOrderCode(order.code)

        // Date and time both come from order.date: one uses the month-day-year pattern, the other
        // goes through formatTime.
        addDetailRow(OrderStrings.getString("date", "Date"), DateFormatter.format("MMM, dd, yyyy", order.date))
        addDetailRow(OrderStrings.getString("time", "Time"), DateFormatter.formatTime(order.date))
        addDetailRow(OrderStrings.paymentMethod, order.paymentMethod.displayName)
        // Shows the currency symbol, a space, then totalPaid as text; for example, symbol "$" and
        // a total printed as 12.5 give "$ 12.5".
        addDetailRow(OrderStrings.getString("amount", "Amount"), appLocale.currencySymbol + " " + order.totalPaid)
    }

}
