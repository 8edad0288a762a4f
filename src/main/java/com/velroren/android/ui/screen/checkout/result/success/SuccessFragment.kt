/*
 * Shows the payment-success screen for the submitted order and, when the fragment is created, may
 * start the Google Play in-app review flow. Whether to offer the review depends on a stored date
 * string. With no date, or one that will not parse, the review is offered. Otherwise it is offered
 * only after enough whole days have passed. When the review request succeeds, the flow is launched
 * and today's date is saved as the new last-shown date. Back and the secondary action clear the
 * stack to home, and the primary action opens the order detail.
 */
package com.velroren.android.ui.screen.checkout.result.success

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.navigation.fragment.navArgs

import lanrevan.ConfigHelper
import locale.GetCurrentAppLocaleUseCase
import app.navigation2.HomeAction
import app.navigation2.OrderDetailNavAction
import app.paymentsuccess.PaymentSuccessView
import app.paymentsuccess.SuccessFragmentArgs
import app.review.ReviewDatePrefs

import com.google.android.play.core.review.ReviewManagerFactory
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.architecture.navigateUpToAndNavigateTo
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.orderDetail.core.OrderDetailScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName

import java.util.Date
import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class SuccessFragment : BaseFragment<PaymentSuccessView>() {

    override val source: Source
        get() = Source.Success

    /**
     * Lazy, so ReviewDatePrefs is only resolved from Koin when onCreate reads value.
     */
    private val inAppReviewHelper: Lazy<ReviewDatePrefs> = inject()
    private val navArgs: SuccessFragmentArgs by navArgs()

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        val helper = inAppReviewHelper.value
        val context = requireActivity()
        // The review is offered again only once the configured number of days since the last one has passed
        Log.d(helper.simpleClassName(), "shouldShowInAppReview")
        // Null when no review date has ever been saved, which counts as never shown.
        val lastShownDate = helper.preferences.sharedPreferences.getString("last_shown_review_date", null)
        val shouldShowInAppReview = if (lastShownDate != null) {
            // Any Throwable from parsing is caught and yields null, and a null date leads to
            // showing the review.
            val date = try {
                helper.dateFormat.parse(lastShownDate)
            } catch (e: Throwable) {
                null
            }
            if (date != null) {
                // Whole days, truncated. For example, 30 days and 23 hours gives 30. A saved date
                // in the future gives a negative count and so never passes the check.
                val diffInDays = TimeUnit.DAYS.convert(Date().time - date.time, TimeUnit.MILLISECONDS)
                Log.d(helper.simpleClassName(), "shouldShowInAppReview Date:$date , diff In Days$diffInDays")
                // The comparison is strict: with a configured value of 30, a difference of 30 days
                // is false and 31 is true.
                diffInDays > ConfigHelper.readInt(30, "InAppReview.reappearDaysCount").toInt()
            } else {
                true
            }
        } else {
            true
        }
        Log.d(helper.simpleClassName(), "shouldShowInAppReview : $shouldShowInAppReview")
        if (shouldShowInAppReview) {
            val manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()
            // The request runs asynchronously. The date is saved only when the request succeeds,
            // right after launchReviewFlow is called and without waiting for that flow to finish.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    manager.launchReviewFlow(context, task.result)
                    helper.preferences.sharedPreferences.edit()
                        .putString("last_shown_review_date", helper.dateFormat.format(Date()))
                        .apply()
                }
            }
        }
        // Back goes home with the stack cleared, the same as the secondary action.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navigateAndClearStack(HomeAction(NoRequirementArgs(source)))
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstance: Bundle?,
    ): PaymentSuccessView {

        // The primary action opens order detail for this order's id with the pending-payment
        // dialog turned off, reached through navigateUpToAndNavigateTo rather than by clearing to
        // home first.
        return PaymentSuccessView(
            requireContext(),
            get<GetCurrentAppLocaleUseCase>().invoke(),
            order = navArgs.screenArgs.requirements.order,
            primaryAction = {
                navigateUpToAndNavigateTo(
                    OrderDetailNavAction(
                        OrderDetailScreenArgs(
                            source,
                            OrderDetailScreenArgs.Requirements(
                                orderId = navArgs.screenArgs.requirements.order.id,
                                showPendingPaymentDialog = false,
                            )
                        )
                    )
                )
            },
            secondaryAction = {
                navigateAndClearStack(HomeAction(NoRequirementArgs(source)))
            }
        )
    }

}
