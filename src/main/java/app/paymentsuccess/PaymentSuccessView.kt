/*
 * Fills a checkout result view for a successful payment. It sets an animation copied from
 * resources, then the localized title, subtitle and two action buttons, and then the order code
 * with date, time, payment method and amount rows. The private helper at the bottom copies a
 * resource lookup into a cache file, or returns null on any failure.
 */
package app.paymentsuccess

import android.annotation.SuppressLint
import android.content.Context
import app.icon.ResourceProvider
import app.localization2.AppColors
import app.localization2.OrderStrings
import com.velroren.android.entity.model.SubmitOrder
import com.velroren.android.ui.screen.checkout.result.BaseResultView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import util.DateFormatter
import locale.AppLocale
import java.io.File

@SuppressLint("ViewConstructor")
class PaymentSuccessView(
   context: Context,
   appLocale: AppLocale,
   order: SubmitOrder.Order,
   primaryAction: () -> Unit,
   secondaryAction: () -> Unit
) : BaseResultView(context) {

   init {
      // The animation goes through the cache copy, so setLottie receives null if the resource
      // can't be found or copied.
      setLottie(context.copyFile("payment-success", Resource.Type.Other))

      // strings
      setTitle(OrderStrings.getString("paymentSuccess", "Payment Success"), AppColors.TabColors.TAB_DEEP_GREEN)
      setSubTitle(OrderStrings.getString("thankYou", "Thank you for your order"))
      setPrimaryAction(OrderStrings.getString("myOrders", "My Orders"), primaryAction)
      setSecondaryAction(OrderStrings.getString("backToHome", "Back to Home"), secondaryAction)

      // data
      setOrderCode(order.code)
      // Date and time are both read from order.date: one with a month-day-year pattern, the other
      // through the time formatter.
      addDetailRow(
         OrderStrings.getString("date", "Date"),
         DateFormatter.format("MMM, dd, yyyy", order.date)
      )
      addDetailRow(
         OrderStrings.getString("time", "Time"),
         DateFormatter.formatTime(order.date)
      )
      addDetailRow(
         OrderStrings.paymentMethod,
         order.paymentMethod.title
      )
      // The amount is plain string concatenation of the currency and totalPaid with one space
      // between them, with no number formatting applied here.
      addDetailRow(
         OrderStrings.getString("amount", "Amount"),
         "${appLocale.currency} ${order.totalPaid}"
      )
   }

}

// Copies the named resource into the cache directory; null when it cannot be loaded.
private fun Context.copyFile(name: String, type: Resource.Type): File? =
   try {
      val resource = ResourceProvider.getInstance().getResource(name, type)
      val file = File(cacheDir, name)
      resource.copyTo(file)
      file
   } catch (e: Throwable) {
      null
   }
