/*
 * Builds a prompt dialog that summarizes one Notify in a SkuCellView.ProductSummary showing the
 * first media, the product and SKU names, the area and the brand. It adds a title, a Close button
 * and a View Details button that runs the caller's callback.
 */
package com.velroren.android.ui.screen.notifyMeList.productSummary

import android.content.Context
import com.velroren.android.entity.model.Notify
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.cellView.SkuCellView
import com.velroren.nzcodebase.ui.LinearParams
import app.ui2.MarginUtils
import app.localization2.NotifyStrings
import app.localization2.ProductStrings
import app.coroutines.internal.AppUtils

class ProductSummaryDialog(
    context: Context,
    notify: Notify,
    viewDetailClick: () -> Unit,
) : NaturePromptDialog(context) {

    init {
        val summary = SkuCellView.ProductSummary(context).apply {
            imageView.loadImage(notify.sku.medias.firstOrNull())
            nameTextView.text = notify.sku.product.name
            skuTextView.text = notify.sku.name
            // Uses the "International" label when the notify has no area or the area name has no
            // localized value.
            firstLineView.text =
                notify.area?.name?.localized
                    ?: ProductStrings.getString("international", "International")
            secondLineView.text = notify.sku.product.brand?.name
        }
        setDialogTitle(NotifyStrings.getString("productSummary", "Product Summary"))
        addOutlinedButton(NotifyStrings.getString("close", "Close")) { dismiss() }
        // Unlike Close, this handler does not call dismiss() itself.
        addSolidButton(NotifyStrings.getString("viewDetail", "View Details")) {
            viewDetailClick()
        }
        // Inserted at child index 1 of content with a 24 dp bottom margin, converted to pixels.
        content.addView(summary, 1, LinearParams.matchWidthWrapHeight().also {
            MarginUtils.setMargins(it, 0, 0, 0, AppUtils.dpToPx(24))
        })
    }
}
