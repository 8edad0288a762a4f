/*
 * Base for PagingDataAdapter lists. It wires cell taps, long presses and recycle cleanup in the
 * same way as the other base adapters. It also turns load states into calls on an ActionListener.
 * The cleanup map is filled in onBindViewHolder and emptied entry by entry in onViewRecycled, with
 * keys taken from each holder's bound position.
 */
package com.velroren.android.ui.common.recycler

import android.util.Log
import android.view.View
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ActionListener
import app.localization2.SharedStrings
import app.ui.listener.AdapterLongClickHandler
import listener.ViewRecyclable
import com.velroren.android.ui.common.paging.PagingExceptions
import com.velroren.nzcodebase.extenstions.simpleClassName

abstract class BasePagingAdapter<M : Any, V : View>(
    comparator: DiffUtil.ItemCallback<M>,
) : PagingDataAdapter<M, BasePagingAdapter<M, V>.CellViewHolder<V>>(comparator) {

    /**
     * Keys are binding positions, so a later bind at the same position replaces the earlier
     * closure.
     */
    val disposeFunctions: HashMap<Int, () -> Unit> by lazy {
        hashMapOf()
    }

    abstract fun bindCellView(cellView: V, position: Int)

    override fun onBindViewHolder(holder: CellViewHolder<V>, position: Int) {
        holder.view.run {
            // A tap reports the cell and its current position to bindCellView.
            setOnClickListener { bindCellView(holder.view, holder.bindingAdapterPosition) }
            setOnLongClickListener(AdapterLongClickHandler(this@BasePagingAdapter, holder))
            if (holder.view is ViewRecyclable) {
                holder.disposeKey = holder.bindingAdapterPosition
                disposeFunctions[holder.disposeKey] = { holder.view.onViewRecycled() }
            }
        }
    }

    open fun onBindCellView(cellView: View, position: Int) = Unit

    inner class CellViewHolder<out T : View>(view: View) : RecyclerView.ViewHolder(view) {

        internal var disposeKey: Int = RecyclerView.NO_POSITION

        val view: T = view as T
    }

    /**
     * Same as setupPaginationUiStatesByView; each call adds one more listener, so calling it twice
     * makes every callback fire twice.
     */
    fun setupPaginationUiStates(viewState: ActionListener, itemCount: Int) =
        setupPaginationUiStatesByView(viewState, itemCount)

    fun setupPaginationUiStatesByView(viewState: ActionListener, itemCount: Int) {
        addLoadStateListener { loadState ->
            Log.d(simpleClassName(), loadState.toString())
            // Ended means the refresh is not loading and the adapter holds exactly the given
            // count; for example, with itemCount 0 and an empty result, onClear runs.
            val isEnded = loadState.refresh is LoadState.NotLoading && (this.itemCount == itemCount)

            if (isEnded) viewState.onClear()
            else {
                // This branches on the source's own refresh state, while isEnded uses the combined
                // refresh state.
                when (loadState.source.refresh) {
                    is LoadState.Loading -> viewState.onRetry()
                    is LoadState.NotLoading -> viewState.getTitle()
                    is LoadState.Error -> {
                        // On a refresh error the message comes from an append or prepend error,
                        // and from the refresh error when neither of those is an Error.
                        val refreshError =
                            (loadState.source.refresh as? LoadState.Error)?.error
                        val appendError =
                            (loadState.source.append as? LoadState.Error)?.error
                        val prependError =
                            (loadState.source.prepend as? LoadState.Error)?.error

                        // Example: a refresh Error with an ApiErrorException on append reports the
                        // append message, not the refresh one.
                        val errorWrapper = (appendError ?: prependError ?: refreshError)

                        when (errorWrapper) {
                            is PagingExceptions.ApiErrorException ->
                                viewState.onSelected(errorWrapper.message ?: SharedStrings.errorMessage)
                            else -> {
                                // Network, empty and any other errors all end here, with no
                                // message passed on.
                                viewState.onCancel()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: CellViewHolder<V>) {

        if (holder.view is ViewRecyclable) {
            val disposeFunction = disposeFunctions[holder.disposeKey]
            disposeFunction?.invoke()
            disposeFunctions.remove(holder.disposeKey)
        }
    }
}
