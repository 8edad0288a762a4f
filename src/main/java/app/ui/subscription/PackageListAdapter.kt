/*
 * Paged recycler adapter that shows a text header followed by fixed-size package cards.
 * getItemViewType maps each item to one of three view types, null items getting an empty
 * placeholder view, and onCreateViewHolder builds the matching view. onBindViewHolder fills only
 * package cards with the image, badge, texts, up to three SKU thumbnails, a +n counter and
 * discount chips. Card size comes from cellSizeSpec, computed once from the screen size.
 */
package app.ui.subscription

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.ui.screen.subscription.list.sub.PackageCellView
import com.velroren.android.ui.screen.subscription.list.core.UIPackage
import com.google.android.flexbox.FlexboxLayout
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.models.NZCellDimension
import app.coroutines.internal.AppUtils
import app.ui.util.toMultipleAttrBuilder
import app.ui.TitleSubtitleView
import app.ui.subscription.PackageListItem.Header
import app.ui.subscription.PackageListItem.PackageItem
import app.ui2.applyMargins
import app.ui2.RecyclerLayoutParams
import app.launch.ScreenSizeTracker
import app.localization2.AppColors
import app.localization2.SubscriptionStrings

class PackageListAdapter(
    private val onPackageClick: (UIPackage) -> Unit,
) : BasePagingAdapter<PackageListItem, View>(PackageDiffCallback) {

        /**
         * Headers and null items are ignored, so only package cards reach the click callback.
         */
        override fun bindCellView(cellView: View, position: Int) {
        val item = getItem(position) ?: return

        when (item) {
            is PackageListItem.PackageItem -> onPackageClick(item.uiPackage)
            is PackageListItem.Header -> {} // Header not clickable
        }
    }


    override fun onBindViewHolder(holder: CellViewHolder<View>, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = getItem(position)
        // Headers and null items return early, so the cast below is reached only for package
        // items, whose views onCreateViewHolder built as PackageCellView.
        val pack = (item as? Header)?.let { return }
            ?: (item as? PackageItem)?.uiPackage
            ?: return

        val view = holder.view as PackageCellView
        val pkg = pack.model

        view.imageView.loadImage(pkg.image)

        /**
         * Hiện/ẩn iconButton theo badge có thể null của gói.
         * Điều này giúp ẩn nhãn hiệu khuyến mãi nếu không cần.
         */
        val badge = pkg.badge
        with(view.iconButton) {
            visibility = when {
                badge != null -> View.VISIBLE
                else -> View.GONE
            }

            if (badge != null) {
                text = badge.text

                setTextColor(pack.badgeColor)

                setIconColor(pack.badgeColor)
                (background as GradientDrawable).setColor(pack.badgeTextColor)
                setIcon(badge.icon)
            }

        }

        view.titleText.text = pkg.name
        view.descriptionText.text = pkg.description
        view.extraText.text = pack.productsText

        // SKUs fill three fixed thumbnail slots, each showing its first media. With two SKUs the
        // third slot is hidden; with five, all three show plus the counter badge.
        val categories = pkg.skus

        // Dot 1: Image
        val img1 = categories.getOrNull(0)
        view.firstDot.loadImage(img1?.medias?.firstOrNull())
        view.firstDot.visibility = if (img1 != null) View.VISIBLE else View.GONE

        // Dot 2: Image
        val img2 = categories.getOrNull(1)
        view.secondDot.loadImage(img2?.medias?.firstOrNull())
        view.secondDot.visibility = if (img2 != null) View.VISIBLE else View.GONE

        // Dot 3: Image
        val img3 = categories.getOrNull(2)
        view.thirdDot.loadImage(img3?.medias?.firstOrNull())
        view.thirdDot.visibility = if (img3 != null) View.VISIBLE else View.GONE

        // Badge +n - Hiển thị khi có hơn 3 categories
        val hasMore = categories.size > 3
        view.countBadge.visibility = if (hasMore) View.VISIBLE else View.GONE
        // The counter text is set even while hidden, and its number comes from extraProductCount,
        // not from the SKU count.
        view.countBadge.text = "+${pack.extraProductCount}"

        val layout = view.productsLayout
        // Recycled cards may still hold chips from an earlier package, so they are cleared before
        // the current discounts are added.
        layout.removeAllViews()
        val discounts = pkg.discounts
        layout.visibility = if (discounts.isEmpty()) View.GONE else View.VISIBLE
        for (item in discounts) {
            layout.addView(
                PackageCellView.DiscountChipView(view.context).apply {
                    text = item
                },
                FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    // Each chip gets 8dp end and top margins, converted to pixels, to space it
                    // inside the wrapping layout.
                    applyMargins(
                        end = AppUtils.dpToPx(8),
                        top = AppUtils.dpToPx(8),
                    )
                },
            )
        }

        // The price value is rendered as a spannable using the B14 typography and the card's
        // context.
        view.priceText.text = pack.uiPrice
            .value
            .toMultipleAttrBuilder(Typography.B14)
            .buildSpannable(
                context = view.context
            )
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            // Each type number here must match a branch in onCreateViewHolder; the placeholder
            // falls to its else branch.
            null -> VIEW_TYPE_PLACEHOLDER
            is Header -> VIEW_TYPE_HEADER
            is PackageItem -> VIEW_TYPE_PACKAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<View> {
        val view = when (viewType) {
            VIEW_TYPE_PACKAGE -> {
                // Width and height come from cellSizeSpec, so every card gets the same size.
                PackageCellView(parent.context).apply {
                    layoutParams =
                        RecyclerLayoutParams(
                            cellSizeSpec.size.width,
                            cellSizeSpec.size.height,
                        )
                }
            }

            VIEW_TYPE_HEADER -> {
                TitleSubtitleView(parent.context).apply {
                    layoutParams = RecyclerLayoutParams.createMatchWidthWrapHeight()

                    // Header texts come from keyed subscription strings, each given an English
                    // default value.
                    titleText = SubscriptionStrings.getString(
                        key = "headerTitle",
                        defaultValue = "Explore our package",
                    )
                    subTitleText = SubscriptionStrings.getString(
                        key = "headerSubtitle",
                        defaultValue = "Subscriptions include high-protein dishes and meals with moderate carbohydrates.",
                    )

                    titleBottomMargin = AppUtils.dpToPx(12)

                    titleTypography = Typography.M24
                    setTitleTextColor(AppColors.TabColors.TAB_FILL)
                    subTitleTypography = Typography.R14
                    setSubTitleTextColor(AppColors.TabColors.TAB_ACTIVE)
                }
            }

            else -> View(parent.context)
        }

        return CellViewHolder(view)
    }

    /**
     * Evaluated once at construction from the screen size at that moment, by the
     * fixedHeightDefault factory with a 330dp item width and 20dp spacing. It is declared below
     * onCreateViewHolder but initialized before any view holder can be created.
     */
    val cellSizeSpec =
        NZCellDimension.Factory
            .fixedHeightDefault(
                itemWidth = AppUtils.dpToPx(330),
                spacing = AppUtils.dpToPx(20),
            ).calculate(
                ScreenSizeTracker.currentSize
            )


    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; they only need to be
     * distinct.
     */
    companion object {
        private const val VIEW_TYPE_PACKAGE = 1
        private const val VIEW_TYPE_HEADER = 2
        private const val VIEW_TYPE_PLACEHOLDER = 3
    }
}
