/*
 * Builds the failed-payment result screen for one subscription. It shows an animation, a title and
 * a subtitle, Try Again and Back to Home buttons, and detail rows for date, time, payment method
 * and amount. All content is set once in the init block through the BaseResultView setters. The
 * two callbacks are only attached to the buttons.
 */
package rennevex

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.entity.model.SubmitSubscription
import com.velroren.android.ui.screen.checkout.result.BaseResultView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import util.DateFormatter
import locale.AppLocale
import app.localization2.AppColors
import app.localization2.OrderStrings
import app.icon.ResourceProvider
import app.ui.AttributedStringBuilder
import java.io.File

@SuppressLint("ViewConstructor")
class RenneVexView(
  context: Context,
  locale: AppLocale,
  subscription: SubmitSubscription.Subscription,
  onTryAgain: () -> Unit,
  onBackToHome: () -> Unit
) : BaseResultView(context) {

  init {
    // If finding or copying the animation throws, runCatching turns the error into null and
    // setLottie receives null.
    setLottie(runCatching {
      ResourceProvider.findResource("payment-failed", Resource.Type.Other)
        .copyTo(File(context.cacheDir, "payment-failed"))
    }.getOrNull())

    setTitle(OrderStrings.getString("paymentFailed", "Payment Failed!"), AppColors.TabColors.TAB_SILVER)
    // The two message lines are joined by a newline inside a single spannable.
    setSubTitle(AttributedStringBuilder().apply {
      append(OrderStrings.getString("weCantProcess", "We can’t process your payment."), null)
      append("\n", null)
      append(OrderStrings.getString("tryAgainMessage", "Try again or go to detail order."), null)
    }.buildSpannable(context))

    setPrimaryAction(OrderStrings.getString("tryAgain", "Try Again"), onTryAgain)
    setSecondaryAction(OrderStrings.getString("backToHome", "Back to Home"), onBackToHome)

    // The Date and Time rows format the same subscription date value.
    subscription.date.apply {
      addDetailRow(OrderStrings.getString("date", "Date"), DateFormatter.formatDate("MMM, dd, yyyy", this))
      addDetailRow(OrderStrings.getString("time", "Time"), DateFormatter.formatTime(this))
    }
    addDetailRow(OrderStrings.paymentMethod, subscription.paymentMethodDetails.label)
    // The amount is the locale's currency, a space and the total joined as text, with no number
    // formatting applied here.
    addDetailRow(OrderStrings.getString("amount", "Amount"), locale.currency + " " + subscription.total)
  }
}
