/*
 * Drives the checkout screen by building a CheckoutLayout whose callbacks call into
 * CheckoutViewModel, then rebinding that layout whenever the view model publishes a new
 * calculation. Delivery-method views are cached per parcel hash, so a recalculation adds views
 * only for new parcels and removes those for parcels that disappeared. Payment status emissions
 * lead to a success or failure result screen. Address picks and in-app bank results arrive through
 * fragment result listeners, which change the view model's checkout or check a submitted order.
 * Coupon and time-slot dialogs live in fields so at most one of each is open, and both are
 * dismissed in onViewCleanup.
 */
package com.velroren.android.ui.screen.checkout

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import ui.base.StageStateViewModel
import ui.base.UiMessage
import app.checkout.UiCalculate
import app.checkout3.CheckoutFragmentArgs
import app.checkout3.CheckoutLayout
import com.velroren.android.R
import com.velroren.android.core.checkout.CheckoutManager
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Calculate
import com.velroren.android.entity.model.Parcel
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.checkout.coupon.CouponDialog
import com.velroren.android.ui.screen.checkout.result.core.ResultScreenArgs
import com.velroren.android.ui.screen.checkout.sub.deliveryMethod.DeliveryMethodView
import com.velroren.android.ui.screen.checkout.sub.deliveryMethod.timeslot.TimeSlotsDialog
import com.velroren.android.ui.screen.myAddresses.select.core.SelectAddressScreenArgs
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.android.ui.view.ButtonDrawables
import com.velroren.nzcodebase.extenstions.simpleClassName
import com.velroren.nzcodebase.ui.LinearParams.matchWidthWrapHeight
import app.ui.ext.getParcelableCompat
import app.ui2.setMargin
import app.localization2.AppColors as Colors
import app.localization2.OrderStrings
import app.localization2.SharedStrings
import app.navigation2.ActionGlobalSelectAddressFragment
import app.navigation2.FailAction
import app.navigation2.SuccessAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.alerts.alertRenderer

class CheckoutFragment : BaseFragmentVMState<CheckoutLayout, CheckoutViewModel>() {
    override val source: Source
        get() = Source.Checkout

    /**
     * Koin hands these values to the view model definition, so their order must match what that
     * definition expects; the selected address is read from the navigation arguments the first
     * time viewModel is accessed.
     */
    override val viewModel: CheckoutViewModel by viewModel {
        parametersOf(
            OrderStrings.unavailablePayment,
            OrderStrings.orderSubmitted,
            SharedStrings.errorMessage,
            args.screenArgs.requirements.selectedAddress,
            Source.Checkout
        )
    }

    private val args: CheckoutFragmentArgs by navArgs()
    /**
     * Non-null only while a time-slot dialog is showing; its dismiss listener resets it, which
     * lets the next time-slot tap open a fresh dialog.
     */
    internal var timeSlotDialog: TimeSlotsDialog? = null
    internal var couponDialog: CouponDialog? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val checkoutState = viewModel.calculateState
        // Each emission is destructured into the calculation and its totals, and every section of
        // the layout is rebound from them.
        checkoutState.observe(viewLifecycleOwner) { (calculate, totals): UiCalculate ->
            val index = defaultIndex

            (this.view as CheckoutLayout?)?.run {
                isLoading = true

                addressSection.addressCellView.bind(calculate.address)

                parcelSection.run {
                    container.run {
                        val parcels = calculate.parcels
                        val newParcelHashes = parcels.map(Parcel::hash)

                        // Parcel hashes act as stable ids, so a view survives a recalculation as
                        // long as its parcel's hash is unchanged.
                        val previousParcelHashes = methodViewsById.keys
                        // filter copies the stale keys into a new list first, so removing entries
                        // from methodViewsById inside forEach does not change the collection being
                        // iterated.
                        previousParcelHashes.filter {
                            it !in newParcelHashes
                        }.forEach { deletedHash: String ->
                            removeView(methodViewsById[deletedHash])
                            methodViewsById.remove(deletedHash)
                        }

                        // Reuses the cached view for the parcel's hash or creates one, adds it
                        // with a bottom margin and caches it, then binds it. The second bind value
                        // counts down: with 3 parcels the views get 3, 2 and 1. New views are
                        // appended at the end of the container, while reused views keep their
                        // place.
                        parcels.forEachIndexed { i, parcel: Parcel ->
                            methodViewsById[parcel.hash].run {
                                // Same as this == null: no view is cached for this hash yet.
                                if (!(this != null)) {
                                    DeliveryMethodView(
                                        container.context,
                                        onMethodSelected
                                    ).let {
                                        methodViewsById[parcel.hash] = it
                                        container.addView(it, matchWidthWrapHeight().setMargin(bottom = halfPadding))
                                        it
                                    }
                                } else this
                            }.bind(parcel, parcels.size - i)

                        }
                    }
                }

                notesSection.setRows(calculate.nameValues)

                couponSection.updateCouponState(calculate.couponCode)
                walletSection.bindCalculate(calculate)

                // The flag is true only when the wallet state is TOTAL_AMOUNT_WALLET.
                paymentSection.setPaymentMethods(
                    calculate.paymentMethods,
                    calculate.walletState == Calculate.WalletState.TOTAL_AMOUNT_WALLET
                )

                totalView.bindPrice(totals)
                // The button state follows the first missing choice. With no delivery method it
                // asks for one. With a delivery method but no payment method it asks for payment.
                // Only when both are set does it show the primary "pay now" style.
                payButton.run {
                    when {
                        !calculate.hasSelectedDeliveryMethod -> {
                            setButtonBackground(ButtonDrawables.Primary.SecondaryToggle.create(context))
                            setButtonTextColor(Colors.ButtonColors.TextColors.DEEP_GREEN_FILL)
                            setButtonTitle(OrderStrings.selectDeliveryMethod)
                        }

                        !calculate.hasSelectedPaymentMethod -> {
                            setButtonBackground(ButtonDrawables.Primary.SecondaryToggle.create(context))
                            setButtonTextColor(Colors.ButtonColors.TextColors.DEEP_GREEN_FILL)
                            setButtonTitle(OrderStrings.selectPaymentMethod)
                        }

                        else -> {
                            setButtonBackground(ButtonDrawables.Primary.create(context))
                            setButtonTextColor(Colors.ButtonColors.TextColors.PRIMARY_TEXT)
                            setButtonTitle(OrderStrings.payNow)
                        }
                    }
                    // The listener captures this emission's calculate and checks both flags again,
                    // so a tap while the button shows a "select" prompt does nothing. The next
                    // emission replaces the listener.
                    setOnButtonClickListener { _ ->
                        if (calculate.hasSelectedDeliveryMethod) {
                            if (calculate.hasSelectedPaymentMethod) {
                                viewModel.requestSubmit()
                            }
                        }
                    }
                }
            }
        }
        val getPaymentStatus = viewModel.paymentStatus
        getPaymentStatus.observe(viewLifecycleOwner) { paymentStatus ->
            when (paymentStatus) {
                is CheckoutManager.OrderPaymentStatus.Success -> {
                    // A successful payment opens the success result screen with the paid order.
                    navigateWithDirection(
                        SuccessAction(
                            ResultScreenArgs(
                                source = Source.Checkout,
                                requirements = ResultScreenArgs.Requirements(paymentStatus.order)
                            )
                        )
                    )
                }

                is CheckoutManager.OrderPaymentStatus.Failed,
                is CheckoutManager.OrderPaymentStatus.Pending -> {
                    // The back stack is cleared to the home screen before the failure result
                    // screen opens, so leaving that screen returns home rather than to checkout.
                    // Failed and Pending are handled the same way.
                    navigateAndClearStack(R.id.homeFragment)
                    navigateWithDirection(
                        FailAction(
                            ResultScreenArgs(
                                source = Source.Checkout,
                                requirements = ResultScreenArgs.Requirements(paymentStatus.order)
                            )
                        )
                    )
                }
            }
        }

        // The same string serves as the result key and the bundle key. If the bundle holds no
        // address, checkout stays unchanged and no recalculation runs, but the log line still
        // prints.
        setFragmentResultListener(
            "selected_address"
        ) { _, args ->
            args.getParcelableCompat("selected_address", Address::class)?.let { selectedAddress: Address ->
                viewModel.run {
                    checkout = checkout.copy(address = selectedAddress)
                    requestCalculate(trackAnalytics = false)
                }
            }
            Log.d(simpleClassName(), "setFragmentResultListener: " + "selectedAddress= ${viewModel.checkout.address}")
        }

        // An order_id of -1, which is also the default when the key is missing, counts as no
        // result. The id value is not used. The status check runs only when the view model has
        // both a payment method and a submittedOrder, and it uses those two values.
        setFragmentResultListener("open_bank_in_app_result") { _, args ->
            args.getInt("order_id", -1).takeIf { it != -1 }
                ?.let {
                    viewModel.run {
                        checkout.paymentMethod?.let { paymentMethod ->
                            submittedOrder?.run {
                                checkOrderPaymentStatus(
                                    order = this@run,
                                    paymentMethod = paymentMethod
                                )
                            }
                        }
                    }
                }
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        layoutContainer: ViewGroup?,
        savedInstanceState: Bundle?
    ): CheckoutLayout {
        // The callbacks are passed in this order: delivery-method choice, open coupon dialog,
        // remove coupon, wallet toggle, payment method choice, submit, change address, and a final
        // recalculation with trackAnalytics set to true.
        return CheckoutLayout(
            requireContext(),
            { parcel: Parcel, method: Parcel.DeliveryMethod ->
                if ((method.type == Parcel.DeliveryMethod.Type.TIME_SLOT) && !method.dates.isNullOrEmpty()) {
                    // The whole apply chain, including show(), is the right-hand side of the
                    // assignment, so a dialog is created and shown only when none is already held.
                    if (timeSlotDialog == null) timeSlotDialog = TimeSlotsDialog(
                        context = requireContext(),
                        deliveryMethod = method,
                        onTimeSlotSelected = { timeSlot ->
                            viewModel.updateDeliveryMethod(
                                parcel = parcel,
                                deliveryMethod = method,
                                timeSlot = timeSlot
                            )
                        }).apply {
                        setOnDismissListener { timeSlotDialog = null }
                    }.apply {
                        show()
                    }
                } else if ((method.type == Parcel.DeliveryMethod.Type.TIME_SLOT) && method.dates.isNullOrEmpty())
                    alertRenderer
                        .showAlert(UiMessage.Error(OrderStrings.noTimeSlots))
                else viewModel.updateDeliveryMethod(
                    parcel = parcel,
                    deliveryMethod = method,
                    timeSlot = null
                )
            },
            {
                // Tapping again while a coupon dialog is open does nothing. The dialog starts with
                // the checkout's current coupon code.
                if (couponDialog == null) {
                    couponDialog =
                        CouponDialog(
                            context = requireContext(),
                            onCouponApplied = { enteredCoupon ->
                                viewModel.run {
                                    // Applying a coupon only stores it in checkout; whether it is
                                    // valid is decided by the recalculation that follows.
                                    checkout =
                                        checkout.copy(couponCode = enteredCoupon)
                                    requestCalculate(trackAnalytics = false)
                                }
                            },
                            initialCoupon = viewModel.checkout.couponCode,
                        ).also {
                            it.setOnDismissListener { couponDialog = null }
                        }.also { dialog: CouponDialog ->
                            dialog.show()
                        }
                }
            },
            {
                // Removing the coupon sets couponCode to null and recalculates without analytics
                // tracking.
                viewModel.run {
                    checkout = checkout.copy(couponCode = null)
                    requestCalculate(trackAnalytics = false)
                }
            },
            viewModel::applyUseWallet,
            viewModel::applyPaymentMethod,
            viewModel::requestSubmit,
            {
                // Opens address selection with the checkout's current address as the preselected
                // requirement.
                navigateWithDirection(
                    ActionGlobalSelectAddressFragment(
                        SelectAddressScreenArgs(
                            source = Source.Checkout,
                            requirements = SelectAddressScreenArgs.Requirements(viewModel.checkout.address)
                        )
                    )
                )
            },
            { viewModel.requestCalculate(true) }
        )
    }

    /**
     * Dismisses any open dialogs when the view is torn down and clears the fields, so the null
     * checks in createView create new dialogs for the next view.
     */
    override fun onViewCleanup() {
        couponDialog?.dismiss()
        couponDialog = null
        timeSlotDialog?.dismiss()
        timeSlotDialog = null
    }

    /**
     * Returns the same instance as viewModel, so state handling in the base class and this
     * fragment share one view model.
     */
    override val stateViewModel: CheckoutViewModel get() = viewModel

    companion object {
        const val defaultIndex: Int = 0
    }
}
