/*
 * Shows the footer or header cell of a paged list. The cell is a progress spinner while loading
 * and an error message with a retry button on an error. Its retry action calls retry on the
 * PagingDataAdapter given at construction. Each bind sets the visibility of both parts and rebinds
 * the message text.
 */
package com.velroren.android.ui.common.recycler

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.localization2.AppColors
import app.localization2.SharedStrings
import app.ui2.RecyclerLayoutParams
import app.ui2.setAllMargins
import units.dp
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velroren.android.ui.common.paging.PagingExceptions
import com.velroren.android.ui.view.StateMessageView
import com.velroren.nzcodebase.ui.FrameLayoutParams

internal class PagingLoadStateAdapter(
    private val pagingAdapter: PagingDataAdapter<*, *>,
) : LoadStateAdapter<PagingLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        // The spinner shows only for Loading; NotLoading hides both parts and leaves the cell
        // empty.
        holder.view.progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        // The check is on the error's cause, so an Error whose cause is an EmptyException keeps
        // the message hidden.
        val isError = (loadState is LoadState.Error && loadState.error.cause !is PagingExceptions.EmptyException)
        holder.view.errorView.visibility = if (isError) View.VISIBLE else View.GONE
        // A null message, or a state that is not an Error, falls back to the shared error text.
        val errorMessage = (loadState as? LoadState.Error)
            ?.error
            ?.message
            ?: SharedStrings.errorMessage

        holder.view.errorView.bindDefault(
            text = errorMessage,
            buttonText = SharedStrings.tryAgain,
            action = holder.view.retry,
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): LoadStateViewHolder = LoadStateViewHolder(
        LoadStateViewHolder.LoadStateView(context = parent.context) {
            // Each cell captures the same adapter, so a tap retries every failed load of that
            // adapter, not just this footer's.
            pagingAdapter.retry()
        }.apply {
            layoutParams = RecyclerLayoutParams.createMatchWidthWrapHeight()
        })

    internal class LoadStateViewHolder(val view: LoadStateView) :
        RecyclerView.ViewHolder(view) {

        @SuppressLint("ViewConstructor")
        class LoadStateView(context: Context, val retry: () -> Unit) : FrameLayout(context) {
            val progressBar: CircularProgressIndicator =
                CircularProgressIndicator(this.context, null).apply {
                    // The spinner starts hidden, indeterminate and without saved state, with a
                    // fresh id.
                    setIndicatorColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT.getColor(this.context))
                    id = View.generateViewId()
                    isSaveEnabled = false
                    isIndeterminate = true
                    visibility = View.GONE
                }.also { indicator ->
                    addView(indicator, FrameLayoutParams(
                        100.dp,
                        100.dp,
                    ).apply {
                        // This is a 100 dp square, centred, with 20 dp of margin on every side.
                        gravity = Gravity.CENTER
                        setAllMargins(20.dp)
                    })
                }

            val errorView: StateMessageView = StateMessageView(context).apply {
                visibility = View.GONE
                // This default text is replaced on every bind, since onBindViewHolder calls
                // bindDefault again with the current message.
                bindDefault(text = SharedStrings.errorMessage, buttonText = SharedStrings.tryAgain, action = retry)
            }.also { messageView ->
                addView(messageView, FrameLayoutParams.matchWidthWrapHeight().apply {
                    setAllMargins(20.dp)
                })
            }
        }
    }
}
