/*
 * Bottom sheet that lists payment methods as tappable views in a scrolling vertical container,
 * with a pay button appended at the end. The initial selection is the first method flagged
 * isSelected. Each tap goes through selectPaymentMethod, which highlights the tapped view, stores
 * the selection and enables the button. Pressing pay hands the stored selection to
 * onPaymentMethodSelected and dismisses the sheet. The child order matters: the method views sit
 * at the same indices as paymentMethods, and the button is last.
 */
package com.velroren.android.ui.screen.orderDetail.sub

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.children
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.components.PaymentMethodView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import app.localization2.OrderStrings
import app.coroutines.internal.AppUtils

class ChoosePaymentMethodDialog(
    context: Context,
    private val paymentMethods: List<PaymentMethod>,
    val onPaymentMethodSelected: (PaymentMethod) -> Unit,
) : BaseBottomSheetDialog(context) {

    private val paymentMethodContainer: LinearLayout
    private val payConfirmButton: BaseButton.SecondaryButton

    var selectedPaymentMethod: PaymentMethod? = null

    init {
        // Preselect the first method flagged as selected, if any
        selectedPaymentMethod = paymentMethods.firstOrNull { it.isSelected }

        setDialogTitle(OrderStrings.paymentMethod)

        paymentMethodContainer = LinearLayout(context).apply {
            AppUtils.dpToPx(20).also { spacing ->
                setPadding(spacing, spacing, spacing, spacing)
            }
            orientation = LinearLayout.VERTICAL
            paymentMethods.forEach {
                addView(
                    PaymentMethodView(context, ::selectPaymentMethod).apply {
                        bind(it, false)
                    },
                    LinearParams.LinearParamsFactory.createMatchWidth().also { params ->
                        MarginUtils.setMargins(params, 0, 0, 0, AppUtils.dpToPx(20) / 2)
                    }
                )
            }
        }

        ScrollView(context).apply {
            addView(
                paymentMethodContainer,
                FrameLayoutParams.FrameParamsFactory.createMatchHeight()
            )
        }.also { setupView(it) }

        payConfirmButton = BaseButton.SecondaryButton(this.context).apply {
            setText(OrderStrings.getString("pay", "Pay"))
            isEnabled = selectedPaymentMethod != null
            setOnClickListener {
                // If nothing is selected, the click only dismisses the sheet without calling back.
                selectedPaymentMethod?.let { onPaymentMethodSelected(it) }
                dismiss()
            }
        }
        // The button is added after every method view, so child indices 0 to n-1 still line up
        // with paymentMethods in selectPaymentMethod.
        paymentMethodContainer.addView(
            payConfirmButton,
            LinearParams.LinearParamsFactory.createMatchWidth()
        )
    }

    override fun isOnShowListenerEnabled(): Boolean = true

    // Highlights the chosen cell and enables the pay button
    private fun selectPaymentMethod(paymentMethod: PaymentMethod) {
        // Pairs each child with paymentMethods by index. The type check skips the trailing button,
        // whose index would be past the list. Views are matched by PaymentMethod equality, so
        // methods that compare equal are highlighted together.
        for ((index, view) in paymentMethodContainer.children.withIndex()) {
            if (view is PaymentMethodView) {
                view.isSelected = paymentMethods[index] == paymentMethod
                selectedPaymentMethod = paymentMethod
                payConfirmButton.isEnabled = true
            }
        }
    }
}
