/*
 * A collapsible checkout section for one numbered parcel. A header row shows the parcel title and
 * an arrow, and tapping the header calls the inherited toggleExpand. Below it, a content block
 * lists the parcel's item cells, then a title and a delivery-method flex box. bindParcel can run
 * again on the same view: it keeps one item cell per SKU id in skuCellViews and adds or removes
 * cells so they match the parcel, then hands the parcel and the click callback to the flex box.
 * The public fields let other code reach the flex box, the content block and the arrow directly.
 */
package com.velroren.android.ui.screen.checkout.sub.deliveryMethod

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import app.ui2.LinearLayouts
import com.velroren.android.entity.model.Parcel
import com.velroren.android.ui.view.Typography
import com.velroren.android.ui.view.cellView.SkuCellView
import com.velroren.nzcodebase.ui.LinearParams
import delivery.DeliveriesSingleSelectFlexBox
import app.ui2.ExpandableLinearLayout
import app.ui2.setMargins
import app.localization2.AppColors
import app.localization2.OrderStrings
import styling.applyTypography
import units.dp
import app.ui.ExpandIcon
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
internal class DeliveryMethodView(
    context: Context,
    private val onDeliveryMethodClickListener: (parcel: Parcel, deliveryMethod: Parcel.DeliveryMethod) -> Unit
) : ExpandableLinearLayout(context) {

    private val parcelTitleView: NatureTextView = NatureTextView(context)
    private val titleTextView: NatureTextView =
        NatureTextView(context).apply {
            text = OrderStrings.getString("selectDeliveryMethod", "Select Delivery Method")
            this@apply.applyTypography(Typography.M16)
        }
    private val deliveriesFlexBox = DeliveriesSingleSelectFlexBox(context)

    /**
     * Item cells keyed by SKU id. Cells leave skuListLayout only through this map, so every cell
     * in that layout must have an entry here.
     */
    private val skuCellViews: HashMap<Int, SkuCellView.CartItemView> = hashMapOf()
    private val skuListLayout: LinearLayout = LinearLayouts.create(context, 1)
    private val expandIcon: ExpandIcon = ExpandIcon(context).apply {
        setColor(AppColors.SnackbarColors.ICON_TINT)
        // The arrow does not take clicks, so a tap on it is handled by the header row's listener.
        isClickable = false
    }

    private val contentLayout = LinearLayout(context).apply {
        orientation = VERTICAL

        addView(
            skuListLayout,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
        )

        addView(
            titleTextView,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                .apply {
                    setMargins(top = 20.dp())
                })

        addView(
            deliveriesFlexBox,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                .apply {
                    setMargins(top = 12.dp())
                })
    }

    /** The delivery options, one cell each. */
    @JvmField
    val optionsContainer: android.view.ViewGroup = deliveriesFlexBox

    /** The part that the header expands and collapses. */
    @JvmField
    val expandableView: android.view.View = contentLayout

    /** The header's arrow. */
    @JvmField
    val sectionToggle: ExpandIcon = expandIcon

    init {
        // Vertical padding is half of 20 dp on each side.
        val headerLayout = LinearLayouts.create(context, 0).apply {
            setPaddingRelative(
                ZERO_VALUE,
                20.dp() / 2,
                ZERO_VALUE,
                20.dp() / 2
            )
        }.also {
            parcelTitleView.applyTypography(Typography.M16)
            it.addView(
                parcelTitleView,
                LinearParams.LinearParamsFactory.weightWrapHeight()
            )

            // The arrow is a fixed 20 by 20 dp square after the title.
            it.addView(
                expandIcon,
                LinearParams(20.dp(), 20.dp())
            )
        }

        addView(
            headerLayout,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
        )

        addView(
            contentLayout,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
        )

        // The whole header row, arrow included, toggles the content block.
        headerLayout.setOnClickListener { toggleExpand() }
    }

    /** Binds the parcel shown under this number; see [bindParcel]. */
    fun bind(parcel: Parcel, index: Int) = bindParcel(parcel, index)

    /**
     * The title joins a localized word with a raw number, so the i18n lint warning is suppressed.
     */
    @SuppressLint("SetTextI18n")
    fun bindParcel(parcel: Parcel, index: Int) {
        // With the fallback string, index 2 gives "Parcel 2".
        parcelTitleView.text = "${OrderStrings.getString(
            "parcel",
            "Parcel"
        )} $index"

        val skuIds = parcel.items.map { it.sku.id }

        // Drop the cells of items that are no longer in the parcel
        skuCellViews.keys
            .filter { !skuIds.contains(it) }
            .forEach {
                // filter has already copied the stale keys into a new list, so removing map
                // entries here does not change the collection being iterated.
                skuListLayout.removeView(skuCellViews[it])
                skuCellViews.remove(it)
            }

        parcel.items.forEach {
            // A cell is created only for an SKU id not yet in the map. It is added at the end of
            // the list, 80 dp tall with a 10 dp bottom margin. After a rebind, new items can
            // therefore appear below older ones whatever their order in the parcel. Items that
            // share an SKU id share one cell.
            val skuCellView = skuCellViews.getOrPut(it.sku.id) {
                SkuCellView.CartItemView(context).also { view ->
                    skuListLayout.addView(
                        view, LinearParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            80.dp()
                        )
                            .apply {
                                setMargins(bottom = 20.dp() / 2)
                            })
                }
            }
            // Existing cells are bound again as well, so changed item data reaches cells that were
            // kept.
            skuCellView.bind(it)
        }

        // This runs on every bind, with the same listener given to the constructor.
        deliveriesFlexBox.addDeliveries(
            parcel,
            onDeliveryMethodClickListener
        )
    }

    /**
     * Adds the content block's top within this view to the title's top within the content block.
     * For example, 60 plus 32 gives 92. Both are 0 until layout has run.
     */
    fun getTopOfTitleTextView(): Int = contentLayout.top.plus(titleTextView.top)

    companion object {
        private const val ZERO_VALUE = 0
    }
}
