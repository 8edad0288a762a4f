package app.ui.subscription

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil callback for [PackageListItem].
 *
 * Items are the same when they are equal; contents are the same when both items are the header
 * or both are packages with the same id.
 */
object PackageDiffCallback : DiffUtil.ItemCallback<PackageListItem>() {

    override fun areItemsTheSame(
        oldItem: PackageListItem,
        newItem: PackageListItem,
    ): Boolean {
        // Identity is full equality, so a package with any changed field counts as a different
        // item.
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: PackageListItem,
        newItem: PackageListItem,
    ): Boolean {
        // Only ids are compared, so two packages with the same id count as unchanged.
        return when (oldItem) {
            PackageListItem.Header -> newItem is PackageListItem.Header
            is PackageListItem.PackageItem -> newItem is PackageListItem.PackageItem &&
                    newItem.uiPackage.model.id == oldItem.uiPackage.model.id
        }
    }

}
