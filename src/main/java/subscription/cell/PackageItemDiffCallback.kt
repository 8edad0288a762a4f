/*
 * Tells DiffUtil how to match package-detail items. Every header matches any other header, a sku
 * matches another sku with the same model id, and mismatched kinds never match. Contents are
 * compared with equals, so an edited sku with an unchanged id is updated in place.
 */
package subscription.cell

import androidx.recyclerview.widget.DiffUtil
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail

object PackageItemDiffCallback : DiffUtil.ItemCallback<UIPackageDetail.Item>() {
    override fun areContentsTheSame(
        oldItem: UIPackageDetail.Item,
        newItem: UIPackageDetail.Item
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: UIPackageDetail.Item,
        newItem: UIPackageDetail.Item
    ): Boolean {
        return when (oldItem) {
            is UIPackageDetail.Item.Header -> newItem is UIPackageDetail.Item.Header
            is UIPackageDetail.Item.UiSku -> (newItem as? UIPackageDetail.Item.UiSku)?.run { model.id == oldItem.model.id }
                ?: false
        }
    }
}
