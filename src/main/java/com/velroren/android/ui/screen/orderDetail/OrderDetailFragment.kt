/*
 * Shows the details of one order in a ReorderSheet and rebuilds the whole sheet body each time the
 * view model's orderDetail emits. The order is fetched only after the login gate in onViewCreated
 * succeeds, or later through the sheet's retry action or a bank-app fragment result. Each emission
 * lays out, top to bottom: the pending-payment block, one block per parcel, the summary rows, the
 * delivery address and the price details. It then decides whether to show the payment-unsuccessful
 * prompt. The two dialog fields act as "already showing" guards, so they must be nulled on dismiss
 * and in onViewCleanup, or later dialogs would never open.
 */
package com.velroren.android.ui.screen.orderDetail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.ext.setTextColorValue
import com.velroren.android.R
import com.velroren.android.entity.model.NameValue
import com.velroren.android.entity.model.Order
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.orderDetail.sub.ChoosePaymentMethodDialog
import com.velroren.android.ui.screen.orderDetail.sub.PaymentUnSuccessfulPromptDialog
import com.velroren.android.ui.view.Typography
import com.velroren.android.ui.view.cellView.SkuCellView
import com.velroren.nzcodebase.ui.LinearParams
import util.DateFormatter
import drawable.DrawableBuilder
import app.ui2.margins
import app.localization2.AppColors
import app.localization2.OrderStrings
import app.localization2.SharedStrings
import app.login.sheet.AccountActionListener
import app.orderdetail.OrderDetailFragmentArgs
import app.orderdetail.ReorderSheet
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.checkout.DeliveryAddressSection
import sections.ParcelView
import app.payment.PayNowView
import app.checkout.SummarySection
import sections.PriceDetailSection
import units.dpToPx
import styling.setAttributedText
import styling.setTypography
import app.ui.AttributedStringBuilder
import app.ui.CaptionTextView
import app.ui.NatureTextView

/**
 * ReorderSheet is the root view type that createView returns and the observer casts back to, and
 * OrderDetailViewModel supplies the state that the base class watches.
 */
class OrderDetailFragment : BaseFragmentVMState<ReorderSheet, OrderDetailViewModel>() {

    /**
     * The same value is passed to the login gate and into the view model's parameters.
     */
    override val source: Source
        get() = Source.OrderDetail

    /**
     * Returns the Koin-provided instance, so the base class and this fragment observe the same
     * view model.
     */
    override val stateViewModel: OrderDetailViewModel
        get() = viewModel

    /**
     * Prompt shown after a failed payment; null while none is showing.
     * */
    var paymentUnSuccessfulPromptDialog: PaymentUnSuccessfulPromptDialog? = null

    /**
     * Non-null only while the payment-method picker is open; showPaymentMethodsDialog refuses to
     * open a second picker while it is set.
     */
    internal var choosePaymentMethodDialog: ChoosePaymentMethodDialog? = null

    /**
     * Koin builds the view model with these positional parameters; several are Strings, so their
     * order has to match what the view model's definition expects.
     */
    override val viewModel: OrderDetailViewModel by viewModel {
        parametersOf(
            navArgs.screenArgs,
            OrderStrings.getString("itemsAddedCart", "Available items have been added to cart"),
            OrderStrings.getString("unavailablePayment", "Payment gateway address was not available. Please contact support!"),
            OrderStrings.getString("orderSubmitted", "Your order has been submitted! See order list here!"),
            SharedStrings.errorMessage,
            source,
        )
    }

    /**
     * screenArgs is read when the view model is created and again on every emission to decide
     * whether the failed-payment prompt applies.
     */
    private val navArgs by navArgs<OrderDetailFragmentArgs>()

    /**
     * Opens the picker only when the latest order has pending payment methods and no picker is
     * already open. Otherwise it does nothing, which makes repeated taps from the pay view, the
     * prompt or the sheet's secondary action harmless.
     */
    private fun showPaymentMethodsDialog() {
        val paymentMethods = viewModel.orderDetail.value?.pendingPayment?.paymentMethods
        if (paymentMethods != null && choosePaymentMethodDialog == null) {
            val dialog = ChoosePaymentMethodDialog(
                requireContext(),
                paymentMethods,
            ) {
                // Reads orderDetail again at selection time, so the retry uses whatever order is
                // current when the user picks, not the order from when the dialog opened.
                viewModel.orderDetail.value?.let { order -> viewModel.retry(order, it) }
            }
            // Clearing the guard here lets the next call open a fresh picker after this one closes
            // for any reason.
            dialog.setOnDismissListener {
                choosePaymentMethodDialog = null
            }
            choosePaymentMethodDialog = dialog
            dialog.show()
        }
    }

    /**
     * Wires up the login gate, the order observer and the bank-app result listener against the
     * view created by createView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing here requests the order directly: it is fetched only from onAction. If the user
        // dismisses the login, the fragment goes home and the back stack is cleared instead of
        // showing an empty order.
        loginController.showLoginIfNeeded(
            source = source,
            showGuestPage = false,
            object : AccountActionListener {
                override fun onAction() {
                    viewModel.requestOrderDetail()
                }

                override fun onDismissed() {
                    navigateAndClearStack(R.id.homeFragment)
                }
            }
        )


        // Rebuilds the sheet body for each emitted order. If the view is not a ReorderSheet or is
        // gone, the layout step is skipped, but the prompt logic below still runs.
        viewModel.orderDetail.observe(viewLifecycleOwner) { order ->
            (this.view as ReorderSheet?)?.let { sheet ->
                sheet.reorderEnabled = true
                val contentLayout = sheet.contentLayout

                // Without this, each new emission (for example after a retry or a payment check)
                // would append a second copy of every section.
                contentLayout.removeAllViews()

                //region action bar
                sheet.actionBar.setTitle(
                    OrderStrings.getString("id", "Order ID") + " " + order.code
                )
                //endregion

                val spacing = sheet.paddingPx

                //region payment pending
                order.pendingPayment?.let { pendingPayment ->

                    PayNowView(contentLayout.context, this::showPaymentMethodsDialog).apply {
                        // The button's click is routed to the view's own onPayClick. The view was
                        // also given showPaymentMethodsDialog as its callback.
                        payNowButton.setOnClickListener {
                            onPayClick()
                        }
                        // Builds "You have until <time> to complete your purchase." with only the
                        // time colored amber; a null attribute leaves a piece in the label's
                        // default style.
                        pendingPaymentLabel.setAttributedText(AttributedStringBuilder().apply {
                            append(OrderStrings.getString("youHaveUntil", "You have until"), null)
                            append(" ", null)
                            append(
                                pendingPayment.time,
                                AttributedStringBuilder.Attribute(color = AppColors.TabColors.TAB_AMBER)
                            )
                            append(" ", null)
                            append(
                                OrderStrings.getString("toCompletePurchase", "to complete your purchase."),
                                null
                            )
                        })
                    }.apply {
                        // The pending-payment block gets twice the sheet padding below it, which
                        // sets it further apart from the parcels than the other sections are from
                        // each other.
                        contentLayout.addView(
                            this, LinearParams.matchWidth()
                                .also { it.margins(0, 0, 0, spacing * 2) })
                    }
                }
                //endregion

                //region parcels
                order.parcels.forEach { parcel ->
                    ParcelView(contentLayout.context).apply {
                        // Cleared first so the parcel view contains only the header, date and item
                        // rows added below.
                        removeAllViews()
                        // The header row is horizontal: the parcel title and number, a Space, then
                        // the status badge.
                        LinearLayout(context).apply {
                            orientation = LinearLayout.HORIZONTAL
                            NatureTextView(context).apply {
                                setTypography(Typography.M16)
                                text = OrderStrings.getString("parcel", "Parcel") + " (" + parcel.number + ")"
                            }.apply {
                                addView(
                                    this,
                                    LinearParams.wrapContent()
                                )
                            }
                            addView(Space(context), LinearParams(1f, 0, 0))
                            CaptionTextView(context).apply {
                                text = parcel.status.text
                                // The badge color comes from the status's color string through
                                // Color.parseColor, which throws IllegalArgumentException if the
                                // string is not a format it accepts, such as "#RRGGBB".
                                background = parcel.status.run {
                                    DrawableBuilder(context).apply {
                                        setDefaults()
                                        shape.solidColor =
                                            Color.parseColor(color)
                                    }.build()
                                }
                            }.apply {
                                addView(
                                    this, LinearParams.wrapContent()
                                )
                            }
                        }.let {
                            // The header row sits 5dp above the delivery-date line.
                            addView(
                                it,
                                LinearParams.matchWidth()
                                    .also { it.margins(0, 0, 0, dpToPx(5)) }
                            )
                        }

                        // The delivery date is shown as the text the parcel already carries; it is
                        // not formatted here.
                        NatureTextView(context).apply {
                            setTypography(Typography.R12)
                            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
                            text = parcel.deliveryDate
                        }.apply {
                            addView(
                                this, LinearParams.matchWidth().also {
                                    it.margins(0, 0, 0, itemSpacing)
                                })
                        }

                        // One cart-item cell per SKU in the parcel, each separated by the parcel
                        // view's itemSpacing.
                        parcel.items.forEach { sku ->
                            SkuCellView.CartItemView(context).apply {
                                bind(sku)
                            }.also {
                                addView(
                                    it,
                                    LinearParams.matchWidth()
                                        .also { params -> params.margins(0, 0, 0, itemSpacing) }
                                )
                            }
                        }
                    }.apply {
                        // Each parcel block is followed by the standard sheet spacing before the
                        // next parcel or the summary.
                        contentLayout.addView(
                            this,
                            LinearParams.matchWidth().also {
                                it.margins(0, 0, 0, spacing)
                            }
                        )
                    }
                }
                //endregion

                //region summary items
                SummarySection(contentLayout.context).apply {
                    // The date-and-time, customer-name and email rows are always present; the
                    // order date is formatted as day/month/year with a 24-hour time.
                    setRows(
                        buildList {
                            addAll(
                                listOf(
                                    NameValue(
                                        OrderStrings.getString("dateTime", "Date and Time"),
                                        DateFormatter.format("dd/MM/yyyy HH:mm", order.date),
                                        false,
                                        false,
                                        null
                                    ),
                                    NameValue(
                                        OrderStrings.getString("customerName", "Customer Name"),
                                        order.customer.name,
                                        false,
                                        false,
                                        null
                                    ),
                                    NameValue(
                                        OrderStrings.getString("emailAddress", "Email Address"),
                                        order.customer.email,
                                        false,
                                        false,
                                        null
                                    ),
                                )
                            )
                            // The phone row is appended last, and only when the delivery address
                            // has a phone, so the summary has either three or four rows.
                            order.address.let { address2 ->
                                if (address2.phone != null) {
                                    add(
                                        NameValue(
                                            OrderStrings.getString("phoneNumber", "Phone Number"),
                                            address2.phone,
                                            false,
                                            false,
                                            null
                                        )
                                    )
                                }
                            }
                        })
                }.apply {
                    contentLayout.addView(
                        this,
                        LinearParams.matchWidth().also { it.margins(0, 0, 0, spacing) })
                }
                //endregion

                //region delivery address
                DeliveryAddressSection(contentLayout.context).apply {
                    // The address is shown as a single text value taken from order.address.text.
                    addressField.setText(order.address.text)
                }.apply {
                    contentLayout.addView(
                        this,
                        LinearParams.matchWidth().also { it.margins(0, 0, 0, spacing) })
                }
                //endregion

                //region price details
                order.priceDetails.filterNot { it.hide }.let { rows ->
                    if (rows.isNotEmpty()) {
                        // Reached only when at least one price row is not marked hide. If every
                        // row is hidden, the section is left out entirely, and it is added without
                        // a bottom margin as the last section.
                        PriceDetailSection(contentLayout.context).apply {
                            setRows(rows)
                        }.apply {
                            contentLayout.addView(
                                this,
                                LinearParams.matchWidth()
                            )
                        }
                    }
                }
                //endregion

                sheet.reorderButton.isVisible =
                    order.paymentStatus != Order.Detail.PaymentStatus.PENDING
            }

            // True only when the screen was opened asking for the pending-payment prompt, the
            // order still has a pending payment and no prompt is already showing. The let block is
            // just the null check on the current dialog.
            val displayPaymentUnSuccessfulPrompt =
                navArgs.screenArgs.requirements.showPendingPaymentDialog && order.pendingPayment != null && paymentUnSuccessfulPromptDialog.let {
                    if (it == null) {
                        return@let true
                    }
                    return@let false
                }
            // The prompt's first action pops back to home, keeping home itself on the stack. Its
            // second action opens the payment-method picker.
            if (displayPaymentUnSuccessfulPrompt) {
                val dialog = PaymentUnSuccessfulPromptDialog(
                    requireContext(),
                    {
                        findNavController().popBackStack(R.id.homeFragment, false)
                    },
                    this::showPaymentMethodsDialog)
                // Nulling the field on dismiss lets a later emission show the prompt again if
                // payment is still pending.
                dialog.setOnDismissListener {
                    paymentUnSuccessfulPromptDialog = null
                }
                paymentUnSuccessfulPromptDialog = dialog
                dialog.show()
            } else if (!(navArgs.screenArgs.requirements.showPendingPaymentDialog && order.pendingPayment != null)) {
                // Runs when the prompt no longer applies, for example when a refetched order has
                // no pendingPayment. An already-open prompt is left alone while the conditions
                // still hold.
                paymentUnSuccessfulPromptDialog?.dismiss()
            }
        }

        // A result from the bank app counts only when it carries an order_id; -1 is the default
        // for a missing key. With no order loaded yet, the order is fetched and the lambda returns
        // early; otherwise the payment status of the loaded order is checked.
        setFragmentResultListener("open_bank_in_app_result") { _, bundle ->
            if (bundle.getInt("order_id", -1) != -1) {
                viewModel.run {
                    order.let {
                        if (it == null) {
                            requestOrderDetail()
                            return@setFragmentResultListener
                        }
                        viewModel.checkOrderPaymentStatus(it)
                    }
                }
            }
        }
    }

    /**
     * The sheet's primary action reorders the current order, and it does nothing if none is loaded
     * yet. The secondary action opens the payment picker and retry refetches the order.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ReorderSheet {
        return ReorderSheet(
            context = requireContext(),
            onSecondaryAction = this::showPaymentMethodsDialog,
            onPrimaryAction = {
                viewModel.orderDetail.value?.let(viewModel::reOrder)
            },
            retryAction = { viewModel.requestOrderDetail() }
        )
    }

    /**
     * Both dialogs are dismissed and their guards cleared so they do not outlive the view, and so
     * a recreated view is not blocked from opening new ones.
     */
    override fun onViewCleanup() {
        paymentUnSuccessfulPromptDialog?.dismiss()
        paymentUnSuccessfulPromptDialog = null
        choosePaymentMethodDialog?.dismiss()
        choosePaymentMethodDialog = null
    }

}
