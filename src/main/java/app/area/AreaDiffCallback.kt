package app.area

import androidx.recyclerview.widget.DiffUtil
import com.velroren.android.entity.model.Area

object AreaDiffCallback : DiffUtil.ItemCallback<Area>() {


    /**
     * a compares whole items by equality; b compares ids only.
     */
    override fun a(oldItem: Area, newItem: Area): Boolean {
        return newItem == oldItem
    }

    override fun b(oldItem: Area, newItem: Area): Boolean {
        return oldItem.id == newItem.id
    }
}
