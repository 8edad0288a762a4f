package app.ui.categories

import androidx.recyclerview.widget.DiffUtil
import com.velroren.android.entity.model.Category

object CategoryDiffCallback : DiffUtil.ItemCallback<Category.WithMedia>() {
    override fun areContentsTheSame(
        oldItem: Category.WithMedia,
        newItem: Category.WithMedia
    ): Boolean = oldItem == newItem

    /**
     * Identity is the category id alone. An item whose other fields change keeps its row and is
     * redrawn in place.
     */
    override fun areItemsTheSame(
        oldItem: Category.WithMedia,
        newItem: Category.WithMedia,
    ): Boolean = oldItem.id == newItem.id
}
