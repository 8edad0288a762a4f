/*
 * Renders a package detail list made of header rows and sku cells. getItemViewType assigns each
 * item a view type, onCreateViewHolder builds the view for that type, and onBindViewHolder fills
 * it from the item. The constructor's product, increment and decrement callbacks go into each sku
 * cell when it is created. onPackageClick is called from bindCellView. Apart from imageSpec, the
 * adapter keeps no state of its own.
 */
package subscription.cell

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.launch.ScreenSizeTracker
import app.localization2.AppColors
import localization.Localization
import styling.ViewStyler
import app.ui.AttributedStringBuilder
import app.ui.TitleSubtitleView as NatureTitleView
import app.ui.util.appendPrice
import app.ui2.RecyclerLayoutParams
import units.dpToPx

import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.common.recycler.BaseAdapterDiffUtil
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail
import com.velroren.android.ui.screen.subscription.detail.sub.PackageItemCellView
import com.velroren.android.ui.view.Typography

import com.velroren.nzcodebase.models.NZCellDimension

class PackageItemsAdapter(
    private val onPackageClick: (UIPackageDetail.Item.UiSku) -> Unit,
    private val onProductClick: (Sku.Product) -> Unit,
    private val onIncrementClick: (UIPackageDetail.Item.UiSku) -> Unit,
    private val onDecrementClick: (UIPackageDetail.Item.UiSku) -> Unit
) :
    BaseAdapterDiffUtil<UIPackageDetail.Item, View>(PackageItemDiffCallback) {

    /**
     * Computed once, when the adapter is constructed, from dpToPx(160), dpToPx(20) and the screen
     * width at that moment. Every sku cell created later uses this size, so a later change in
     * screen width needs a new adapter.
     */
    @JvmField
    val imageSpec =
        NZCellDimension.Factory
            .fixedHeightDefault(dpToPx(160), dpToPx(20))
            .calculate(ScreenSizeTracker.currentSize.width)

    /**
     * For a sku item, onPackageClick is invoked with it. Header and null positions do nothing
     * here.
     */
    override fun bindCellView(cellView: View, position: Int) {
        val attribute = getItem(position)
        if (attribute is UIPackageDetail.Item.UiSku) {
            onPackageClick.invoke(attribute)
        }
    }

    override fun onBindViewHolder(holder: CellViewHolder<View>, position: Int) {
        super.onBindViewHolder(holder, position)

        val attribute = getItem(position)
        // getItem can return null. Such a position was created as a plain View (type 3) and is
        // left unbound.
        if (attribute != null) {

            when (attribute) {
                is UIPackageDetail.Item.UiSku -> {
                    // The cast depends on getItemViewType returning 1 for skus and
                    // onCreateViewHolder turning 1 into a PackageItemCellView. Both when blocks
                    // must stay in step.
                    val cellView = holder.view as PackageItemCellView

                    val info = attribute.model

                    cellView.titleView.text = info.product.name
                    val sub = info.product.brand
                    // A sku without a brand gets an empty string, which also clears any text left
                    // over from a recycled cell.
                    cellView.subtitleView.text = sub?.name ?: ""

                    // A sku with no media shows no image.
                    info.medias.firstOrNull().let { imageMedia ->
                        cellView.imageView.loadImage(imageMedia)
                    }

                    val price = attribute.price.value
                    val priceText = AttributedStringBuilder()
                    val oldAmount = price.oldAmount
                    // The old amount is drawn in silver only when present. Its amount attribute
                    // carries an extra true flag that the current price does not.
                    if (oldAmount != null) {
                        priceText.appendPrice(
                            price.currencyFirst,
                            price.currency,
                            AttributedStringBuilder.Attribute(
                                Typography.B12,
                                color = AppColors.TabColors.TAB_SILVER
                            ),
                            oldAmount,
                            AttributedStringBuilder.Attribute(
                                Typography.B12,
                                AppColors.TabColors.TAB_SILVER,
                                true
                            )
                        )
                    }
                    // The newline is added whether or not an old amount exists. With oldAmount
                    // null, the text is a newline followed by the current price.
                    priceText.append("\n")
                    priceText.appendPrice(
                        price.currencyFirst,
                        price.currency,
                        AttributedStringBuilder.Attribute(Typography.B12),
                        price.amount,
                        AttributedStringBuilder.Attribute(Typography.B16)
                    )
                    ViewStyler.setAttributedText(cellView.priceView, priceText)

                    cellView.favoriteIcon.setOnClickListener {
                        // This calls the cell's own onProductClick, the one it was given at
                        // creation. The product comes from the item captured at this bind, and
                        // rebinding replaces the listener.
                        cellView.onProductClick.invoke(attribute.model.product)
                    }


                    // The min and max are set before setCount, so the count is applied with this
                    // sku's limits in place. A new listener is made on every bind, so it refers to
                    // the cell's current item and not to an earlier one.
                    cellView.quantitySelector.run {
                        maxQuantity = info.max
                        minimumQuantity = info.min
                        setCount(attribute.count)
                        onChangeListener = PackageItemListener(cellView, attribute)
                    }

                }
                is UIPackageDetail.Item.Header -> {
                    // Relies on view type 2 mapping to NatureTitleView in onCreateViewHolder.
                    val cellView = holder.view as NatureTitleView

                    // The [Name] placeholder in the localized template is replaced by the header
                    // name. A translation without the placeholder shows no name.
                    cellView.titleText =
                        Localization.subscription.get("packageItems", "[Name] package items")
                            .replace(
                                "[Name]",
                                attribute.name
                            )

                    // The subtitle holds the description, a blank line, the "Start from:" label
                    // and then the price.
                    val subtitle = AttributedStringBuilder()
                    subtitle.append(attribute.description)
                    subtitle.append("\n\n")
                    subtitle.append(
                        Localization.subscription.get("startFrom", "Start from") + ": ",
                        AttributedStringBuilder.Attribute(
                            Typography.R12,
                            color = AppColors.TabColors.TAB_FILL
                        )
                    )

                    val price = attribute.price.value
                    val priceText = AttributedStringBuilder()
                    priceText.appendPrice(
                        price.currencyFirst,
                        price.currency,
                        AttributedStringBuilder.Attribute(
                            Typography.B12,
                            color = AppColors.TabColors.TAB_FILL
                        ),
                        price.amount,
                        AttributedStringBuilder.Attribute(
                            Typography.B16,
                            color = AppColors.TabColors.TAB_FILL
                        )
                    )
                    // The price is built in its own builder and its parts are appended, so both
                    // pieces keep their own styling in one spannable.
                    subtitle.parts.addAll(priceText.parts)
                    cellView.subTitleText = subtitle.buildSpannable(cellView.context)
                }
            }
        }
    }

    /**
     * These numbers must match the branches of onCreateViewHolder: 1 for a sku cell, 2 for a
     * header, and 3 for null.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is UIPackageDetail.Item.UiSku -> 1
            is UIPackageDetail.Item.Header -> 2
            null -> 3
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CellViewHolder<View> {
        return CellViewHolder(
            when (viewType) {
                1 -> PackageItemCellView(
                    parent.context,
                    onProductClick,
                    onIncrementClick,
                    onDecrementClick
                ).apply {
                    // All sku cells share the single fixed size from imageSpec.
                    layoutParams =
                        RecyclerLayoutParams(imageSpec.size.width, imageSpec.size.height)
                }
                2 -> NatureTitleView(parent.context).apply {
                    layoutParams = RecyclerLayoutParams.createMatchWidthWrapHeight()
                    titleBottomMargin = dpToPx(12)
                    titleTypography = Typography.M20
                    setTitleTextColor(AppColors.TabColors.TAB_FILL)
                    subTitleTypography = Typography.R14
                    setSubTitleTextColor(AppColors.TabColors.TAB_ACTIVE)
                }
                else -> View(parent.context)
            }
        )
    }


}
