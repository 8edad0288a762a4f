package com.velroren.android.ui.common.recycler

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.AdapterHolderLongClickListener
import listener.ViewRecyclable

abstract class BaseAdapter<M, V> :
    RecyclerView.Adapter<BaseAdapter<M, V>.CellViewHolder<V>>() where V : View {
    protected val items: ArrayList<M> = arrayListOf()

    /** The same list as [items]. */
    protected val dataList: ArrayList<M> get() = items
    private val disposeFunctions: HashMap<Int, () -> Unit> by lazy {
        hashMapOf()
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter until
     * setItems runs again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<M>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The same as [setItems]. */
    fun submitList(list: List<M>) = setItems(list)

    /**
     * Entries stay in the map after this call, so calling it again invokes them again.
     */
    fun disposeAll() {
        disposeFunctions.values.forEach { dispose: () -> Unit -> dispose.invoke() }
    }

    override fun getItemCount(): Int = items.size

    /** Adapters that make their cells in [createViewHolder] get them here. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<V> =
        createViewHolder(parent as RecyclerView, viewType)

    /** Makes the holder of a new cell, for adapters that do not override [onCreateViewHolder]. */
    open fun createViewHolder(parent: RecyclerView, position: Int): CellViewHolder<V> =
        throw UnsupportedOperationException("${javaClass.simpleName} makes no cells")

    open fun bindCellView(cellView: V, position: Int) = Unit

    override fun onBindViewHolder(holder: CellViewHolder<V>, position: Int) {
        holder.view.run {
            // A tap reports the cell and its current position to bindCellView.
            setOnClickListener { bindCellView(holder.view, holder.bindingAdapterPosition) }
            setOnLongClickListener(AdapterHolderLongClickListener(this@BaseAdapter, holder))
            if (holder.view is ViewRecyclable) {
                // Callbacks are keyed by adapter position, so a later bind at the same position
                // replaces an earlier entry without invoking it.
                holder.disposeKey = holder.bindingAdapterPosition
                disposeFunctions[holder.disposeKey] = { holder.view.onViewRecycled() }
            }
        }
    }

    override fun onViewRecycled(holder: CellViewHolder<V>) {

        holder.view.run {
            setOnClickListener(null)
            setOnLongClickListener(null)

            if (holder.view is ViewRecyclable) {
                // The key saved at bind time is used, since the position may no longer be valid.
                val disposeFunction = disposeFunctions[holder.disposeKey]
                disposeFunction?.invoke()
                disposeFunctions.remove(holder.disposeKey)
            }
        }
    }

    inner class CellViewHolder<out T : View>(view: View) : RecyclerView.ViewHolder(view) {

        internal var disposeKey: Int = RecyclerView.NO_POSITION

        /**
         * The cast is unchecked because T is erased. A view of the wrong type fails only where it
         * is used as T.
         */
        val view: T = view as T

        /** The same as [view]. */
        fun getItemView(): T = view
    }
}
