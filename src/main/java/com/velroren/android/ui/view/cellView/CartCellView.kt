package com.velroren.android.ui.view.cellView

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.localization2.AppColors
import app.localization2.CartStrings
import app.localization2.SharedStrings
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.RoundedImageView
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import com.velroren.android.cart.SkuManager
import com.velroren.android.cart.SkuManager.AddResult
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.screen.cart.removeItemPrompt.RemoveItemPromptDialog
import com.velroren.android.ui.screen.cart.sub.UiCart
import com.velroren.android.ui.view.NatureQuantitySelector
import com.velroren.android.ui.view.Typography
import styling.applyTypography
import ui.base.viewScope
import units.dpToPx

/**
 * One cart row: image, product name, sku name and price, with a delete icon, a more-info link and
 * a quantity selector. Quantity changes go through [skuManager]; removal asks first.
 */
class CartCellView(
    context: Context,
    val skuManager: SkuManager,
    private val removeCartItemDetail: (UiCart.Item) -> Unit,
    private val onQuantityChange: (Sku, Int) -> Unit,
    private val onSkuChange: (Sku, Int) -> Unit,
) : LinearLayout(context) {

    companion object {
        const val defaultIndex = -1
    }

    /** The prompt shown for a removal, cleared again when it is dismissed. */
    var removePromptDialog: RemoveItemPromptDialog? = null

    val productImage = RoundedImageView(context, dpToPx(8).toFloat())

    val nameView = NatureTextView(context).apply {
        applyTypography(Typography.M12)
        setSingleLineEllipsis()
    }

    val priceView = NatureTextView(context).apply {
        applyTypography(Typography.R10)
        setTextColorValue(AppColors.TabColors.TAB_BORDER)
    }

    val brandView = NatureTextView(context)

    private val outOfStockView = NatureTextView(context).apply {
        applyTypography(Typography.M10)
        text = SharedStrings.getString("outOfStock", "Out of stock").uppercase()
        isVisible = false
    }

    val moreInfoButton = NatureTextView(context).apply {
        applyTypography(Typography.M10)
        text = CartStrings.getString("moreInfo", "More info")
    }

    val deleteIcon = IconView(context).apply {
        setIcon("Trash")
        setPadding(dpToPx(6))
    }

    val quantitySelector = NatureQuantitySelector.SmallNatureQuantitySelector(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = dpToPx(10)
        setPadding(padding, padding, padding, padding)

        addView(productImage, LayoutParams(dpToPx(80), dpToPx(80)))

        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(nameView)
            addView(priceView)
            addView(brandView)
            addView(outOfStockView)
            addView(moreInfoButton)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = dpToPx(10)
            marginEnd = dpToPx(10)
        })

        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.END
            addView(deleteIcon, LayoutParams(dpToPx(36), dpToPx(36)))
            addView(quantitySelector, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = dpToPx(8)
            })
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * An out-of-stock item keeps its count but cannot grow; otherwise the selector takes the max
     * and count of the result.
     */
    fun bindItem(result: AddResult, item: UiCart.Item) {
        val isOutOfStock = result is AddResult.OutOfStock
        outOfStockView.isVisible = isOutOfStock
        quantitySelector.isEnabled = !isOutOfStock
        quantitySelector.apply {
            when (result) {
                is AddResult.AlreadyAdded -> {
                    setMax(maxOf(result.max, result.count))
                    setCount(result.count)
                }
                is AddResult.OutOfStock -> {
                    setMax(item.count)
                    setCount(item.count)
                }
                is AddResult.NotAdded -> {
                    setMax(maxOf(result.sku.buyLimit, 0))
                    setCount(0)
                }
            }
        }
    }

    fun increase(item: UiCart.Item) {
        skuManager.iterate(viewScope, item.sku.independent, null) { result ->
            item.count = result.count
            bindItem(result, item)
            onQuantityChange(item.sku.independent, result.count)
        }
    }

    fun decrease(item: UiCart.Item) {
        skuManager.deteriorate(viewScope, item.sku.independent, null) { result ->
            item.count = result.count
            bindItem(result, item)
            onSkuChange(item.sku.independent, result.count)
        }
    }

    /**
     * Asks before removing; on confirmation the sku leaves the cart and the row leaves the list.
     * Only one prompt is shown at a time.
     */
    fun showRemovePrompt(item: UiCart.Item) {
        if (removePromptDialog != null) return
        removePromptDialog = RemoveItemPromptDialog(context, item) { confirmed ->
            removePromptDialog?.dismiss()
            skuManager.remove(viewScope, confirmed.sku.independent) {
                onSkuChange(confirmed.sku.independent, 0)
                removeCartItemDetail(confirmed)
            }
        }.apply {
            setOnDismissListener { removePromptDialog = null }
            show()
        }
    }
}
