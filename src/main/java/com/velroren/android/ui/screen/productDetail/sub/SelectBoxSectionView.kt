/*
 * Shows a SKU's package choices as a wrapping grid of BoxCellView cells under a title and reports
 * the user's pick. bindSku discards the old cells and builds new ones on every call, marking the
 * cell whose box matches sku.selectedBox. A click only stores the box on the sku and passes the
 * sku to onBoxSelected, so the cells' highlight changes only when the caller binds again.
 */
package com.velroren.android.ui.screen.productDetail.sub

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.velroren.android.core.product.UiSku
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.models.NZCellDimension
import com.velroren.nzcodebase.ui.LinearParams
import app.ui2.margins
import org.koin.core.component.KoinComponent
import app.launch.ScreenSizeTracker
import app.ui.components.ItemSizes
import styling.applyTypography
import app.localization2.ProductStrings
import units.dpToPx
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
class SelectBoxSectionView(context: Context,private val onBoxSelected : (UiSku.DetailedUiSku) -> Unit) : LinearLayout(context),
    KoinComponent {

    /**
     * Computed once, from the screen width at first use, and reused by every later bind.
     */
    private val dims : NZCellDimension.Dimension by lazy {
        ItemSizes.ITEM_SIZE.calculate(ScreenSizeTracker.currentSize.width)
    }
    private val boxContainer : FlexboxLayout = FlexboxLayout(context).apply {
        justifyContent = JustifyContent.FLEX_START
        alignItems = AlignItems.CENTER
    }

    fun bindSku(sku : UiSku.DetailedUiSku) {
        val boxes = sku.uiBoxes
        // Visibility depends on the alternative boxes alone: with none, the whole section is GONE.
        visibility = if (boxes.isNotEmpty()) View.VISIBLE else View.GONE

        boxContainer.removeAllViews()

        // The default box always comes first, followed by the alternative boxes.
        val boxList = mutableListOf<UiSku.UiBox>().apply {
            add(sku.defaultBox)
            addAll(boxes)
        }
        // The selection falls back to the default box only when no choice has been made yet.
        if (sku.selectedBox == null) sku.selectedBox = sku.defaultBox

        for (box in boxList) {
            val boxView = BoxCellView(context,box).apply {
                // Matching uses the model id rather than the instance. A new cell starts
                // unselected, so setting true here plays its select animation on each bind.
                isSelected = sku.selectedBox?.let { selectedBox ->
                    selectedBox.model?.id == box.model.id
                } ?: false
            }
            boxContainer.addView(boxView, FlexboxLayout.LayoutParams(dims.size.width, dims.size.height).apply {
                margins(dims.spacing, 0, 0, dpToPx(20) / 2)
            })
            boxView.setOnClickListener {
                sku.selectedBox = box
                onBoxSelected.invoke(sku)
            }
        }

    }

    init {
        val title = NatureTextView(context).apply {
            text = ProductStrings.getString("selectPackage", "Select Package Quantity")
            applyTypography(Typography.M16)
        }

        orientation = VERTICAL

        addView(title, LinearParams.matchWidthWrapHeight().apply { margins(dpToPx(20), 0, 0, 0) })
        addView(
            boxContainer,
            LinearParams.matchWidthWrapHeight().apply { margins(0, dpToPx(12), 0, 0) }
        )
    }

}
