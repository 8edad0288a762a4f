/*
 * Builds the cart page as a vertical column with a hidden banner at the top, the item list in the
 * middle and a bottom bar holding a subtotal and a Continue button. The list adapter receives the
 * item-tap and quantity callbacks. The Continue button calls the delivery-address callback.
 * onClear fills the shared error view with the empty-cart content. bindCart takes each new UiCart:
 * it shows the empty state when the summed quantity is zero and recomputes the subtotal shown
 * above the button.
 */
package com.velroren.android.ui.screen.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import units.dp
import drawable.DrawableBuilder
import app.icon.ResourceProvider
import recycler.ContentRecyclerView
import app.localization2.BannerColors
import app.localization2.CartStrings
import styling.applyTypography
import app.ui.NatureTextView
import app.ui.ext.setTextColorValue
import app.ui2.applyMargins
import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.screen.cart.sub.CartRecyclerAdapter
import com.velroren.android.ui.screen.cart.sub.UiCart
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import org.koin.core.component.KoinComponent
import pricedisplay.PriceView
import java.io.File

@SuppressLint("ViewConstructor")
class CartView(
    context: Context,
    private val onItemClick: (UiCart.Item) -> Unit,
    private val onItemInfoClick: (UiCart.Item) -> Unit,
    val onChangeDeliverAddressClick: () -> Unit,
    private val onStartShopping: () -> Unit,
    private val onCartItemIncrease: (Sku, Int) -> Unit,
    private val onCartItemDecrease: (Sku, Int) -> Unit,
    override val retryAction: () -> Unit
) : PageContainer.StatefulContainer.StatefulSimplePage(context), KoinComponent {

    /**
     * The adapter receives the tap, info, increase and decrease callbacks, so all list interaction
     * goes back to the caller through them.
     */
    val cartAdapter = CartRecyclerAdapter(
        onItemClick, onItemInfoClick, onCartItemIncrease, onCartItemDecrease
    )
    val recyclerView: ContentRecyclerView = ContentRecyclerView(context).apply {
        adapter = cartAdapter
    }
    /**
     * Styled as a rounded banner carrying the unavailable-items text, and starts as GONE.
     */
    val emptyView: NatureTextView
    private val subTotalView: PriceView
    val actionBottomView: ButtonContainerView

    init {
        val margin = 20.dp
        // Half of the 20dp margin (10dp), used as the gap between the subtotal and the button.
        val halfMargin = 20.dp / 2
        val actionBar = this.actionBar
        val strings = CartStrings
        actionBar.setTitle(strings.getString("cart", "Cart"))
        val container = LinearLayout(context).apply {
            this.orientation = LinearLayout.VERTICAL
        }
        emptyView = NatureTextView(context).apply {
            this.visibility = View.GONE
            this.background = DrawableBuilder(context).apply {
                cornerRadius(8.dp)
                fill(BannerColors.BANNER_FILL)
            }.build()
            this.text =
                strings.getString("itemsUnavailable", "Some items are now Unavailable.")
            applyTypography(Typography.M14)
            setTextColorValue(BannerColors.BANNER_TEXT)
            val padding = 10.dp
            setPadding(padding, padding, padding, padding)
        }
        // Top and side margins only, with no bottom margin, so the banner sits directly on top of
        // the list.
        container.addView(emptyView, LinearParams.matchWidthWrapHeight().apply {
            applyMargins(margin, margin, margin, 0)
        })

        // The weight lets the list take all the height left between the banner and the bottom bar.
        container.addView(recyclerView, LinearParams.weightMatchWidth())
        val actionBottom = ButtonContainerView(context).apply {
            setButtonTitle(strings.getString("continue", "Continue"))
            setOnButtonClickListener { onChangeDeliverAddressClick.invoke() }
        }
        subTotalView = PriceView(context).apply {
            titleView.text = strings.getString("subTotal", "Sub Total")
            // Stays hidden until bindCart sees items with at least one of them free of problems.
            this.visibility = View.GONE
        }
        // Index 0 puts the subtotal before the button inside the bottom container.
        actionBottom.addView(subTotalView, 0, LinearParams.matchWidthWrapHeight().apply {
            applyMargins(0, 0, 0, halfMargin)
        })
        actionBottomView = actionBottom
        container.addView(actionBottomView, LinearParams.matchWidthWrapHeight())
        setContentView(container)
    }

    /**
     * After the base clearing, rebinds the error view as the empty-cart screen: an optional image,
     * a two-line message and a button that calls onStartShopping.
     */
    override fun onClear() {
        super.onClear()
        errorView.apply {
            bindDefault(
                runCatching {
                    // Any failure in the lookup or the copy is caught, and the image becomes null,
                    // so the empty screen is still shown without it.
                    val resource = ResourceProvider.findResource(
                        "empty_cart",
                        Resource.Type.Image
                    )
                    File(this@CartView.context.cacheDir, "empty_cart").also { resource.copyTo(it) }
                }.getOrNull(),
                arrayOf(
                    CartStrings.getString("empty", "Cart is empty"),
                    CartStrings.getString("addProducts", "Add some products now!"),
                ).joinToString("\n"),
                CartStrings.getString("exploreProducts", "Explore Products")
            ) { onStartShopping() }
        }
    }

    fun bindCart(uiCart: UiCart) {
        val items = uiCart.items
        // Sums quantities rather than counting entries, so a cart whose rows all have count 0 also
        // counts as empty.
        val count = items.fold(0) { acc, item -> acc + item.count }
        if (count == 0) {
            // bindCart does not return here, so the subtotal below is still recomputed after the
            // empty state is set.
            onClear()
        }
        subTotalView.visibility =
            if (items.isNotEmpty() && uiCart.hasItemWithoutProblem) View.VISIBLE else View.GONE
        // Adds each item's current price for its quantity. For example, two lines priced 6.0 and
        // 4.0 give 10.0.
        val price = items.fold(0.0) { acc, item ->
            acc + item.sku.priceFor(item.count).value.current
        }
        // Uses the old price where one exists and the current price otherwise. For example, old
        // 8.0 with current 6.0, plus a plain 4.0, gives 12.0 against a price of 10.0.
        val badge = items.fold(0.0) { acc, item ->
            acc + (item.sku.priceFor(item.count).value.old ?: item.sku.priceFor(item.count).value.current)
        }
        // True if any item's unit price is marked as discounted.
        val hasDiscount = items.any { it.sku.uiPrice.value.hasDiscount }
        subTotalView.bindPrice(
            UiPrice(price, badge, hasDiscount, null, uiCart.currentAppLocale)
        )
    }
}
