/*
 * Tells DiffUtil that two brands are the same item when their ids match, and unchanged only when
 * they are equal as whole objects.
 */
package app.brand

import androidx.recyclerview.widget.DiffUtil
import com.velroren.android.entity.model.Brand

object BrandDiffCallback : DiffUtil.ItemCallback<Brand.WithMedia>() {

    override fun areContentsTheSame(oldItem: Brand.WithMedia, newItem: Brand.WithMedia): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: Brand.WithMedia, newItem: Brand.WithMedia): Boolean {
        return oldItem.id == newItem.id
    }
}
