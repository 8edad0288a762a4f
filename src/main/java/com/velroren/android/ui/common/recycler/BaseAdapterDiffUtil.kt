/*
 * Base for ListAdapter lists whose cells are views of type V. Each bind sends a tap to
 * bindCellView with the holder's current position and a long press to DiffHolderLongClickListener.
 * For ViewRecyclable cells, binding stores a closure that calls onViewRecycled under the bound
 * position. Recycling later runs that closure and removes it.
 */
package com.velroren.android.ui.common.recycler

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.DiffHolderLongClickListener
import listener.ViewRecyclable

abstract class BaseAdapterDiffUtil<T : Any, V> constructor(
    diffUtil: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, BaseAdapterDiffUtil<T, V>.CellViewHolder<V>>(diffUtil) where V : View {

    private val disposeFunctions: HashMap<Int, () -> Unit> by lazy {
        hashMapOf()
    }

    abstract fun bindCellView(cellView: V, position: Int)

    override fun onBindViewHolder(holder: CellViewHolder<V>, position: Int) {
        holder.view.run {
            // A tap reports the cell and its current position to bindCellView.
            setOnClickListener { bindCellView(holder.view, holder.bindingAdapterPosition) }
            setOnLongClickListener(
                DiffHolderLongClickListener(this@BaseAdapterDiffUtil, holder)
            )
            if (holder.view is ViewRecyclable) {
                // The key is kept on the holder because by recycle time bindingAdapterPosition may
                // be NO_POSITION or belong to another item.
                holder.disposeKey = holder.bindingAdapterPosition
                disposeFunctions[holder.disposeKey] = { holder.view.onViewRecycled() }
            }
        }
    }

    override fun onViewRecycled(holder: CellViewHolder<V>) {

        if (holder.view is ViewRecyclable) {
            // If no closure is stored under this key, nothing runs; the remove afterwards then has
            // no effect.
            val disposeFunction = disposeFunctions[holder.disposeKey]
            disposeFunction?.invoke()
            disposeFunctions.remove(holder.disposeKey)
        }
    }

    inner class CellViewHolder<out T : View>(view: View) : RecyclerView.ViewHolder(view) {

        internal var disposeKey: Int = RecyclerView.NO_POSITION

        val view: T = view as T
    }
}
