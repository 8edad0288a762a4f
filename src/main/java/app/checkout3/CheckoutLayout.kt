/*
 * Builds the checkout page: a scrolling column of address, delivery, notes, coupon, wallet and
 * payment sections above a fixed pay button that carries the total. Each section is an internal
 * field, so code in the same module can fill it, and user actions leave through the constructor
 * callbacks handed to those sections. The page's retry action is the onRetry callback passed in.
 * The onRetry override only calls showLoading with the current isLoading value.
 */
package app.checkout3

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui2.LinearLayouts
import app.checkout.CouponCodeView
import app.checkout.DeliveryMethodSection
import app.checkout.PaymentMethodsSection
import app.checkout.SummarySection
import units.dp
import app.localization2.OrderStrings
import com.velroren.nzcodebase.ui.FrameLayoutParams
import pricedisplay.PriceView
import com.velroren.android.entity.model.Parcel
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.ui.screen.checkout.sub.WalletSectionView
import com.velroren.android.ui.screen.subscription.checkout.sub.SubscriptionAddressSectionView
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulSimplePage
import com.velroren.nzcodebase.ui.LinearParams

@SuppressLint("ViewConstructor")
class CheckoutLayout(
    context: Context,
    private val onDeliveryChanged : (Parcel, Parcel.DeliveryMethod)-> Unit,
    onCouponApply:()->Unit,
    onCouponRemove: () -> Unit,
    private val onWalletChanged : (Boolean) -> Unit,
    private val onPaymentMethodChanged : (PaymentMethod) -> Unit,
    private val onCheckout: () -> Unit,
    onAddressClick : () -> Unit,
    private val onRetry : () -> Unit
) : StatefulSimplePage(context) {
    /**
     * This flag is read only by the onRetry override, which passes it to showLoading.
     */
    var isLoading = false

    /**
     * This is the shared 20dp spacing, used for the coupon's side padding and for the gaps between
     * sections.
     */
    private val lp = 20.dp()

    internal val addressSection : SubscriptionAddressSectionView = SubscriptionAddressSectionView(
        context = context,
        editVisible = true,
        onEdit = onAddressClick
    )
    internal val parcelSection : DeliveryMethodSection = DeliveryMethodSection(context, onDeliveryChanged)
    internal val notesSection : SummarySection = SummarySection(context)
    /**
     * Only the coupon view gets lp of horizontal padding. The other sections are added at full
     * width with no side inset.
     */
    internal val couponSection : CouponCodeView = CouponCodeView(context, onCouponApply, onCouponRemove).apply {
        setPadding(lp, 0, lp, 0)
    }
    internal val walletSection : WalletSectionView = WalletSectionView(context, onWalletChanged)
    internal val paymentSection : PaymentMethodsSection = PaymentMethodsSection(context, onPaymentMethodChanged)
    /**
     * isFillViewport stretches the column to at least the viewport height when the sections are
     * shorter than the screen.
     */
    private val scrollView = ScrollView(context).apply {
        isFillViewport = true
        addView(
            LinearLayouts.create(context,LinearLayout.VERTICAL).apply {
                // Only the first section gets a top margin, and every section adds lp below
                // itself, so neighbouring sections sit 20dp apart.
                addView(addressSection,LinearParams.matchWidth().apply { topMargin = lp; bottomMargin = lp })
                addView(parcelSection,LinearParams.matchWidth().apply {bottomMargin = lp })
                addView(notesSection,LinearParams.matchWidth().apply {bottomMargin = lp})
                addView(couponSection,LinearParams.matchWidth().apply {bottomMargin = lp})
                addView(walletSection,LinearParams.matchWidth().apply { bottomMargin = lp })
                addView(paymentSection,LinearParams.matchWidth().apply {bottomMargin = lp})
            },
            FrameLayoutParams.matchWidth()
        )
    }
    internal val totalView : PriceView = PriceView(context).apply {
        titleView.text = OrderStrings.getString("total", "Total")
    }
    internal val payButton : ButtonContainerView = ButtonContainerView(context).apply {
        setButtonTitle(OrderStrings.getString("payNow", "Pay Now"))
        // Index 0 puts the total above the children the button container already holds, with a
        // 10dp gap (20dp / 2) beneath it.
        addView(totalView, 0, LinearParams.matchWidth().apply { bottomMargin = 20.dp() / 2 })
    }

    init {
        actionBar.title = OrderStrings.getString("checkout", "Checkout")
        // The weighted scroll area takes all the remaining height, which keeps the pay button
        // pinned at the bottom however long the sections are.
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(scrollView,LinearParams.weighted())
            addView(payButton,LinearParams.matchWidth())
        }.let(::setContentView)
    }

    /**
     * Overrides the page's retry hook. It re-applies showLoading from isLoading and does not call
     * the constructor's onRetry, which is reached only through retryAction.
     */
    override fun onRetry() {
        showLoading(isLoading)
    }

    /**
     * Exposes the constructor callback as the page's retry action.
     */
    override val retryAction: (() -> Unit)
        get() = onRetry
}
