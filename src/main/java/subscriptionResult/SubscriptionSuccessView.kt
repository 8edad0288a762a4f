/*
 * Fills a BaseResultView with a subscription's payment-success screen: an animation file, a green
 * title, a subtitle and two action buttons. Four detail rows follow for date, time, payment method
 * and amount, in the order of the addDetailRow calls. Labels come from OrderStrings and
 * SubscriptionStrings lookups.
 */
package subscriptionResult

import android.annotation.SuppressLint
import android.content.Context
import app.icon.findResource
import app.localization2.AppColors
import app.localization2.OrderStrings
import app.localization2.SubscriptionStrings
import com.velroren.android.entity.model.SubmitSubscription
import com.velroren.android.ui.screen.checkout.result.BaseResultView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import dates.formatDate
import dates.formatTime
import locale.AppLocale
import java.io.File

@SuppressLint("ViewConstructor")
class SubscriptionSuccessView(
    context: Context,
    locale: AppLocale,
    subscription: SubmitSubscription.Subscription,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit
) : BaseResultView(context) {

    init {

        // The animation resource is copied into a cache file; if the lookup or the copy throws,
        // setLottie gets null.
        setLottie(
            kotlin.runCatching {
                val resource = findResource("payment-success",Resource.Type.Other)
                File(context.cacheDir,"payment-success").also { resource.copy(it) }
            }.getOrNull()
        )
        setTitle(
            OrderStrings.getString("paymentSuccess","Payment Success"),
            AppColors.TabColors.TAB_DEEP_GREEN
        )

        setSubTitle(
            OrderStrings.getString("thankYou","Thank you for your order")
        )

        setPrimaryAction(SubscriptionStrings.getString("mySubscriptionOrders","My subscription Orders"),onPrimaryAction)

        setSecondaryAction(OrderStrings.getString("backToHome","Back to Home"),onSecondaryAction)

        // The date and time rows are both formatted from the same subscription.date value.
        addDetailRow(
            OrderStrings.getString("date","Date"),
            formatDate("MMM, dd, yyyy",subscription.date)
        )

        addDetailRow(
            OrderStrings.getString("time","Time"),
            formatTime(subscription.date)
        )

        addDetailRow(
            OrderStrings.paymentMethod,
            subscription.paymentMethodDetails.label
        )

        // The symbol and total are joined with one space; for example, symbol € and a total
        // printed as 20 give "€ 20".
        addDetailRow(
            OrderStrings.getString("amount","Amount"),
            "${locale.currencySymbol} ${subscription.total}"
        )
    }
}
