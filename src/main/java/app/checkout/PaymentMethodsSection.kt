/*
 * Checkout section that lists payment methods, one PaymentMethodView per method, each reporting
 * taps through onMethodSelected.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import app.localization2.OrderStrings
import app.ui.components.PaymentMethodView
import app.ui2.MarginUtils
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.nzcodebase.ui.LinearParams

@SuppressLint("ViewConstructor")
class PaymentMethodsSection(
    ctx: Context,
    private val onMethodSelected: (PaymentMethod) -> Unit,
) : BaseSection(ctx) {

    override val title: String?
        get() = OrderStrings.paymentMethod

    fun setPaymentMethods(paymentMethods: List<PaymentMethod>, selected: Boolean) {
        // Clearing first makes each call replace the list instead of appending to it; an empty
        // list leaves only the header. Every view gets the same selected flag and a half-padding
        // bottom gap.
        container.removeAllViews()
        paymentMethods.forEach { paymentMethod ->
            container.addView(
                PaymentMethodView(container.context, onMethodSelected).also {
                    it.bind(paymentMethod, selected)
                },
                LinearParams.matchWidthWrapHeight().also { MarginUtils.setMargins(it, 0, 0, 0, halfPadding) }
            )
        }
    }
}
