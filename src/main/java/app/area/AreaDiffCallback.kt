package app.area

import androidx.recyclerview.widget.DiffUtil
import com.velroren.android.entity.model.Area

object AreaDiffCallback : DiffUtil.ItemCallback<Area>() {


    /**
     * Contents compare whole items by equality; items compare ids only.
     */
    override fun areContentsTheSame(oldItem: Area, newItem: Area): Boolean {
        return newItem == oldItem
    }

    override fun areItemsTheSame(oldItem: Area, newItem: Area): Boolean {
        return oldItem.id == newItem.id
    }
}
