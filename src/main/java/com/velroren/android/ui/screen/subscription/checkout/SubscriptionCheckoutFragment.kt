/*
 * Runs a subscription checkout screen whose state lives in the view model's `checkout` value. Each
 * edit path (delivery time, start date, off days, coupon, payment method, wallet, address)
 * replaces `checkout` with a modified copy and then calls `calculate()`. The observer in
 * `onViewCreated` renders every emitted `SubscriptionCheckoutState` into the `CheckoutView`. Edit
 * dialogs are kept in nullable fields, so at most one of each kind is shown at a time, and
 * `onViewCleanup` dismisses them. Results from the address picker and from an in-app bank flow
 * come back through fragment result listeners.
 */
package com.velroren.android.ui.screen.subscription.checkout

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import ui.base.StageStateViewModel
import app.ui.ext.getParcelableCompat
import app.checkout2.CheckoutView
import app.checkout2.SubscriptionCheckoutFragmentArgs
import checkoutstate.SubscriptionCheckoutState
import com.velroren.android.core.extension.PriceStyle
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.SubscriptionConfig
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.checkout.coupon.CouponDialog
import com.velroren.android.ui.screen.subscription.address.core.SubscriptionSelectAddressScreenArgs
import com.velroren.android.ui.screen.subscription.checkout.dialog.EditDeliveryTimeDialog
import com.velroren.android.ui.screen.subscription.checkout.dialog.EditExcludeDaysDialog
import com.velroren.android.ui.screen.subscription.checkout.dialog.EditStartDateDialog
import com.velroren.android.ui.screen.subscription.configuration.core.UIDatePicker
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageDeliveryTime
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageExcludeDay
import com.velroren.android.ui.screen.subscription.configuration.core.toDeliveryTimeItem
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.Typography
import com.velroren.android.ui.view.cellView.SkuCellView
import com.velroren.nzcodebase.ui.LinearParams
import dates.format
import units.dpToPx
import styling.setStyledText
import app.ui2.margins
import app.localization2.AppColors
import app.localization2.OrderStrings
import app.localization2.SharedStrings
import app.localization2.SubscriptionStrings
import app.navigation2.SubscriptionSelectAddressAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.util.formatPrice
import app.ui.AttributedStringBuilder

class SubscriptionCheckoutFragment : BaseFragmentVMState<CheckoutView, SubscriptionCheckoutViewModel>() {

    /**
     * This same Source is passed to the view model and to the address selection screen.
     */
    override val source: Source.SubscriptionCheckout = Source.SubscriptionCheckout

    /**
     * Koin builds the view model with these five values, in this order, on first access. The
     * lambda reads the navigation arguments at that point, so the first access must come after the
     * fragment has its arguments.
     */
    override val viewModel by viewModel<SubscriptionCheckoutViewModel> {
        parametersOf(
            getArgs().screenArgs,
            OrderStrings.getString("unavailablePayment", "Payment gateway address was not available. Please contact support!"),
            OrderStrings.getString("orderSubmitted", "Your order has been submitted! See order list here!"),
            SharedStrings.errorMessage,
            source
        )
    }

    /**
     * A non-null value means that dialog is open. Each show function checks for null, so repeated
     * taps cannot stack a second copy.
     */
    internal var startDateDialog: EditStartDateDialog? = null
    var excludeDaysDialog: EditExcludeDaysDialog? = null
    internal var deliveryTimeDialog: EditDeliveryTimeDialog? = null
    var couponDialog: CouponDialog? = null

    /**
     * Returns the same instance as `viewModel`, so the base class and this fragment work with one
     * state holder.
     */
    override val stateViewModel: SubscriptionCheckoutViewModel get() = viewModel

    /**
     * Resolved lazily from the fragment arguments. Both `getArgs()` and the address callback in
     * `createView` read the same object.
     */
    private val navArgs by navArgs<SubscriptionCheckoutFragmentArgs>()

    private fun getArgs(): SubscriptionCheckoutFragmentArgs = navArgs

    /**
     * Lists the package's delivery time options from the screen arguments and preselects the
     * option currently in `checkout`. A pick copies it into `checkout` and recalculates.
     */
    private fun showEditDeliveryTimeDialog() {
        if (deliveryTimeDialog == null) {
            deliveryTimeDialog = EditDeliveryTimeDialog(
                requireContext(),
                UIPackageDeliveryTime(
                    model = viewModel.screenArgs.requirements.packageDetail,
                    items = viewModel.screenArgs.requirements.packageConfiguration.deliveryTimeOptions.map {
                        it.toDeliveryTimeItem()
                    }
                ).apply {
                    selectedItem = viewModel.checkout.selectedDeliveryTimeOption.toDeliveryTimeItem()
                }
            ) { item ->
                viewModel.run {
                    // The assignment comes before `calculate()`, which takes no arguments, so the
                    // recalculation works on the new selection.
                    checkout = checkout.copy(selectedDeliveryTimeOption = item.model)
                    calculate()
                }
            }.apply {
                // Clearing the field on dismiss lets the next tap build a fresh dialog. Without
                // this, the null check would block the dialog from ever opening again.
                setOnDismissListener {
                    deliveryTimeDialog = null
                }
            }.apply { show() }
        }
    }

    /**
     * Opens a date picker built from the view model's calendar manager, preset to the current
     * start date. A pick replaces only the start date.
     */
    private fun showEditStartDateDialog() {
        if (startDateDialog == null) {
            startDateDialog = EditStartDateDialog(
                requireContext(),
                UIDatePicker.DatePickerFactory.create(
                    viewModel.calendarManager
                ).apply {
                    selectedDate = viewModel.checkout.subscriptionConfig.startDate
                }
            ) { date ->
                viewModel.run {
                    // `SubscriptionConfig` is rebuilt with the existing `packageId`, `items` and
                    // `config`, so only `startDate` changes.
                    checkout = checkout.copy(subscriptionConfig = checkout.subscriptionConfig.run {
                        SubscriptionConfig(
                            packageId = packageId,
                            items = items,
                            config = config,
                            startDate = date
                        )
                    })
                    calculate()
                }
            }.apply {
                setOnDismissListener {
                    startDateDialog = null
                }
            }.apply { show() }
        }
    }

    /**
     * Lists the package's day-off options and pre-ticks those already in `checkout.daysOffSet`.
     * The confirmed selection replaces the set as a whole.
     */
    private fun showExcludeDaysDialog() {
        if (excludeDaysDialog == null) {
            excludeDaysDialog = EditExcludeDaysDialog(
                requireContext(),
                UIPackageExcludeDay(
                    items = viewModel.screenArgs.requirements.packageConfiguration.dayOffOptions.map {
                        UIPackageExcludeDay.ExcludeItem(
                            model = it,
                            name = it.title
                        )
                    }
                ).apply {
                    // An option is pre-ticked only when its model is contained in the current set.
                    // Options not offered by the package are never shown, even if they are in the
                    // set.
                    val selectedDaysOff = viewModel.checkout.daysOffSet
                    this.dayOffOptions.forEach { item ->
                        if (selectedDaysOff.contains(item.model)) {
                            selectedDays.add(item)
                        }
                    }
                }
            ) { daysOffOptions ->
                viewModel.run {
                    // Converting to a set drops duplicate picks. An empty pick gives an empty set,
                    // which the renderer shows as the "No off days" text.
                    checkout = checkout.copy(daysOffSet = daysOffOptions.map {
                        it.model
                    }.toSet())
                    calculate()
                }
            }.apply {
                setOnDismissListener {
                    excludeDaysDialog = null
                }
            }.apply { show() }
        }
    }

    /**
     * The dialog opens with the current coupon code, which may be null. Whatever is entered
     * becomes `couponCode` before recalculating.
     */
    private fun showCouponDialog() {
        if (couponDialog == null) {
            couponDialog = CouponDialog(
                requireContext(),
                {
                    viewModel.run {
                        checkout = checkout.copy(couponCode = it)
                        calculate()
                    }
                },
                viewModel.checkout.couponCode
            ).apply {
                setDialogTitle(SubscriptionStrings.getString("enterYourCoupon", "Enter your coupon"))
                setOnDismissListener { couponDialog = null }
                show()
            }
        }
    }

    /**
     * Dismisses any dialog still open when the view is torn down, so none is left showing for a
     * view that no longer exists.
     */
    override fun onViewCleanup() {
        startDateDialog?.dismiss()
        couponDialog?.dismiss()
        excludeDaysDialog?.dismiss()
        deliveryTimeDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission must be a `SubscriptionCheckoutState`, or the cast throws. Rendering is
        // skipped while `contentView` is null.
        viewModel.checkoutState.observe(viewLifecycleOwner) {
            val state = it as SubscriptionCheckoutState
            (contentView as CheckoutView?)?.apply {
                addressSection.addressView.setAddress(state.address)

                paymentSection.run {
                    // One SKU gives "1 Item". Any other count, including 0 or 3, gives "0 Items"
                    // or "3 Items".
                    val skuCount = if (state.skus.size == 1) {
                        "1 ".plus(SubscriptionStrings.getString("item", "Item"))
                    } else {
                        "${state.skus.size} ${SubscriptionStrings.getString("items", "Items")}"
                    }
                    summaryText.setStyledText(
                        AttributedStringBuilder().apply {
                            append(SubscriptionStrings.getString("productItems", "Product Items"), null)
                            append("\n", null)
                            append(skuCount, AttributedStringBuilder.Attribute(Typography.M12, AppColors.TabColors.TAB_ACTIVE))
                        }
                    )
                    // Visibility is set on every emission. The text, colours and icon are only
                    // filled when a badge exists, so a hidden badge keeps its old content.
                    badgeView.visibility = if (state.packageDetail.badge != null) View.VISIBLE else View.GONE
                    state.packageDetail.badge?.let { badge ->
                        badgeView.setText(badge.text)
                        badgeView.setTextColor(state.badgeTextColor)
                        badgeView.setIconColor(state.badgeTextColor)
                        (badgeView.background as GradientDrawable).setColor(state.badgeColor.value)
                        badgeView.setIcon(badge.icon)
                    }
                    skuContainer.run {
                        // Rows are added only while the container is empty. The SKU list from the
                        // first state is drawn once, and later emissions neither refresh it nor
                        // duplicate it.
                        if (childCount == 0) {
                            state.skus.forEach { sku ->
                                SkuCellView.CartItemView(paymentSection.context).apply {
                                    imageView.loadImage(sku.medias.firstOrNull())
                                    nameTextView.text = sku.product.name
                                    skuTextView.text = sku.name
                                    priceTextView.setStyledText(
                                        AttributedStringBuilder().apply {
                                            append(sku.count.toString(), null)
                                            append(" x ", null)
                                            // Gives a price line such as "2 x " followed by the
                                            // styled parts of the formatted SKU price.
                                            parts.addAll(formatPrice(sku.price, countryManager, PriceStyle.SKU_REVIEW).parts)
                                        }
                                    )
                                }.let {
                                    val params = LinearParams.matchWidthWrapHeight()
                                    // Each row is inset 12dp on the start, top and end with no
                                    // bottom margin, so the top margins space the rows apart.
                                    params.margins(start = 12.dpToPx(), top = 12.dpToPx(), end = 12.dpToPx(), bottom = 0)
                                    addView(it, params)
                                }
                            }
                        }
                    }
                }

                // The three rows show the values from the latest state, not those passed in the
                // navigation arguments.
                deliveryTimeRow.setValue(state.deliveryTimeOption.title)
                startDateRow.setValue(state.startDate.format("dd MMMM yyyy"))
                // The titles are joined with the default ", " separator. An empty set gives a
                // blank string, which is replaced by the "No off days" text.
                offDaysRow.setValue(state.daysOff.joinToString { it.title }.let { v ->
                    if (v.isBlank()) {
                        SubscriptionStrings.getString("noOffDays", "No off days")
                    } else {
                        v
                    }
                })

                frequencySection.bind(state.couponCode)
                // `showInfoText` is always false on this screen. The wallet flag comes from the
                // state.
                paymentMethodSection.bind(state.paymentMethods, isWalletUsed = state.isWalletUsed, showInfoText = false)
                paymentDetailView.bind(state.paymentDetail)
                footerContainer.run {
                    // Without a payment method, the footer shows an outline button titled "Select
                    // Payment Method". Otherwise it shows a filled button titled "Pay Now".
                    if (state.selectedPaymentMethod == null) {
                        setButtonBackground(BaseButton.SecondaryButton.Outline.createBackground(context))
                        setButtonTextColor(AppColors.ButtonColors.PRIMARY_TEXT)
                        setButtonTitle(
                            SubscriptionStrings.getString("selectPaymentMethod", "Select Payment Method")
                        )
                    } else {
                        setButtonBackground(BaseButton.SecondaryButton.createBackground(context))
                        setButtonTextColor(AppColors.ButtonColors.WHITE_TEXT)
                        setButtonTitle(SubscriptionStrings.getString("payNow", "Pay Now"))
                    }
                    // The listener is set again on each emission, so a click passes the newest
                    // state to the view's `onPaymentButtonClick`.
                    setOnButtonClickListener(underlyingClickListener = {
                        this@apply.onPaymentButtonClick(state)
                    })
                }
                totalRow.bind(state.total)
            }
        }

        // The same key names both the request and the bundle entry. A missing parcel leaves
        // `checkout` untouched, and a present one replaces the selected address and recalculates.
        setFragmentResultListener("sub_selected_address") { _, bundle ->
            bundle.getParcelableCompat("sub_selected_address", Address::class)?.let { address ->
                viewModel.run {
                    checkout = checkout.copy(selectedAddress = address)
                    calculate()
                }
            }
        }

        // -1 is the fallback when `sub_id` is absent. Any other id triggers a payment status
        // check, and the id value itself is not passed on.
        setFragmentResultListener("sub_open_bank_in_app_result") { _, bundle ->
            bundle.getInt("sub_id", -1).let { id ->
                if (id != -1) {
                    viewModel.checkOrderPaymentStatus()
                }
            }
        }
    }

    /**
     * The lambdas map to `CheckoutView` constructor parameters by position. In order they handle
     * address, delivery time, start date, off days, payment method, coupon entry, coupon removal,
     * wallet toggle, pay and recalculate. Swapping two of them would wire the wrong action.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): CheckoutView {
        return CheckoutView(
            requireContext(),
            {
                // Every requirement comes from the original navigation arguments except
                // `selectedAddress`, which is read from the live `checkout`.
                val args = navArgs.screenArgs.requirements.run {
                    SubscriptionSelectAddressScreenArgs(
                        source = source,
                        requirements = SubscriptionSelectAddressScreenArgs.Requirements(
                            packageConfiguration = packageConfiguration,
                            packageDetail = packageDetail,
                            selectedDurationDelivery = selectedDurationDelivery,
                            selectedDeliveryTimeOption = selectedDeliveryTimeOption,
                            daysOffSet = daysOffSet,
                            skusWithCount = skusWithCount,
                            selectedAddress = viewModel.checkout.selectedAddress,
                            subscriptionConfig = subscriptionConfig
                        )
                    )
                }
                navigateWithDirection(
                    SubscriptionSelectAddressAction(
                        screenArgs = args
                    )
                )
            },
            {
                showEditDeliveryTimeDialog()
            },
            {
                showEditStartDateDialog()
            },
            {
                showExcludeDaysDialog()
            },
            { method ->
                viewModel.run {
                    checkout = checkout.copy(selectedPaymentMethod = method)
                    calculate()
                }
            },
            {
                showCouponDialog()
            },
            {
                viewModel.run {
                    // Removing the coupon sets the code to null and recalculates, the same path as
                    // entering one.
                    checkout = checkout.copy(couponCode = null)
                    calculate()
                }
            },
            { isUsed ->
                viewModel.run {
                    // The toggle writes `isUsingWallet`, and the renderer reads the result back as
                    // `state.isWalletUsed`.
                    checkout = checkout.copy(isUsingWallet = isUsed)
                    calculate()
                }
            },
            {
                // Only this callback starts payment. The footer button goes through
                // `onPaymentButtonClick` on the view instead.
                viewModel.pay()
            },
            {
                // Recalculates with `checkout` unchanged, unlike the other callbacks, which modify
                // it first.
                viewModel.calculate()
            }
        )
    }

    companion object {
        const val UNSET_INDEX = 0
    }
}
