package subscription.cell

import androidx.recyclerview.widget.DiffUtil
import com.velroren.android.ui.screen.subscription.detail.core.PackageDetailUiState.DetailItem

object PackageItemDiffCallback : DiffUtil.ItemCallback<DetailItem>() {
    override fun a(
        oldItem: DetailItem,
        newItem: DetailItem
    ): Boolean {
        return oldItem == newItem
    }

    override fun b(
        oldItem: DetailItem,
        newItem: DetailItem
    ): Boolean {
        // Title items always match each other; package items match only on equal sku id, and items
        // of different types never match.
        return when (oldItem) {
            is DetailItem.DetailTitleItem -> newItem is DetailItem.DetailTitleItem
            is DetailItem.PackageItem -> (newItem as? DetailItem.PackageItem)?.run { sku?.id == oldItem.sku.id }
                ?: false
        }
    }
}
