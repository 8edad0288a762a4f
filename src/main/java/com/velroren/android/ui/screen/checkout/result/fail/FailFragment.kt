/*
 * Shows the payment-failed screen for the order carried in the navigation arguments and decides
 * where the user goes next. The system back press and the back-to-home action both clear the stack
 * down to home. Try-again also clears to home, then pushes the order detail for the same order id,
 * so leaving that detail lands on home. The view's locale comes from a use case resolved through
 * Koin each time the view is created.
 */
package com.velroren.android.ui.screen.checkout.result.fail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.navigation.fragment.navArgs

import app.checkout.result.FailFragmentArgs
import app.checkout.result.PaymentFailedView
import locale.GetCurrentAppLocaleUseCase
import app.navigation2.HomeAction
import app.navigation2.OrderDetailNavAction

import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.orderDetail.core.OrderDetailScreenArgs

import org.koin.android.ext.android.get

class FailFragment : BaseFragment<PaymentFailedView>() {

    override val source: Source
        get() = Source.Fail

    /**
     * Resolved lazily from the fragment arguments on first access, which happens in createView and
     * inside the click callbacks.
     */
    private val navArgs: FailFragmentArgs by navArgs()

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Registered with this fragment as lifecycle owner, so it handles back only while the
        // fragment is started and replaces the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navigateAndClearStack(HomeAction(NoRequirementArgs(source)))
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstance: Bundle?,
    ): PaymentFailedView {
        // Order detail is opened with showPendingPaymentDialog set to false, so it starts without
        // the pending-payment dialog.
        return PaymentFailedView(
            requireContext(),
            get<GetCurrentAppLocaleUseCase>().invoke(),
            navArgs.screenArgs.requirements.order,
            onTryAgain = {
                navigateAndClearStack(HomeAction(NoRequirementArgs(source)))
                navigateWithDirection(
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
            onBackToHome = {
                navigateAndClearStack(HomeAction(NoRequirementArgs(source)))
            }
        )
    }

}
