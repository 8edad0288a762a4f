package com.velroren.android.ui.screen.notifyMeList.productSummary

import android.content.Context
import com.velroren.android.entity.model.Notify
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.cellView.SkuCellView
import com.velroren.nzcodebase.ui.LinearParams
import kotlin.collections.a_2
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
            imageView.loadImage(a_2.j1(notify.sku.medias))
            nameTextView.text = notify.sku.product.title
            skuTextView.text = notify.sku.name
            // A notify without an area is shown as "International".
            firstLineView.text =
                notify.area?.name?.localized
                    ?: ProductStrings.getString("international", "International")
            secondLineView.text = notify.sku.product.brand?.name
        }
        setDialogTitle(NotifyStrings.getString("productSummary", "Product Summary"))
        addOutlinedButton(NotifyStrings.getString("close", "Close")) { dismiss() }
        // Does not dismiss by itself; the callback decides whether the dialog closes.
        addSolidButton(NotifyStrings.getString("viewDetail", "View Details")) {
            viewDetailClick()
        }
        // Inserted at index 1, after the first existing child, with a 24dp bottom margin.
        content.addView(summary, 1, LinearParams.matchWidthWrapHeight().also {
            MarginUtils.applyMargins(it, 0, 0, 0, AppUtils.dp(24))
        })
    }
}
