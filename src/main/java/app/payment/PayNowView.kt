/*
 * Shows a pending-payment section whose container holds a caption and a Pay Now button on one row.
 * The caption takes the remaining width by weight and keeps a 10dp gap before the button, which
 * wraps its content.
 */
package app.payment

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import app.checkout.BaseSection
import units.dp
import app.localization2.OrderStrings
import app.ui2.setMargins
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams

@SuppressLint("ViewConstructor")
class PayNowView(context: Context, val onPayClick: () -> Unit) : BaseSection(context) {

    override val title: String get() = OrderStrings.getString("pendingPayment", "Pending Payment")

    val pendingPaymentLabel = createCaption()
    val payNowButton = BaseButton.SecondaryButton(context).apply {
        setText(OrderStrings.getString("payNow", "Pay Now"))

        // 40dp of start and end padding widens the button around its text; vertical padding is
        // zero.
        val padding = 20.dp * 2
        setPaddingRelative(padding, 0, padding, 0)
    }

    init {
        // Horizontal, so the weighted caption and the button share one row.
        container.orientation = LinearLayout.HORIZONTAL

        container.addView(
            pendingPaymentLabel,
            LinearParams.LinearParamsFactory.weightWrapHeight().setMargins(end = 20.dp / 2)
        )

        container.addView(
            payNowButton,
            LinearParams.LinearParamsFactory.wrapContent()
        )
    }

    companion object {

        const val viewType = 0
    }
}
