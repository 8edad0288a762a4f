/*
 * A swipeable stateful page that hosts a NotifyAdapter in its recycler view and forwards the item
 * and remove callbacks to it unchanged. It sets a localized title, sends retries to the adapter
 * and, on clear, shows an empty-state image and message.
 */
package com.velroren.android.ui.screen.notifyMeList

import android.annotation.SuppressLint
import android.content.Context
import app.ui.notify.UiNotify
import com.velroren.android.ui.view.PageContainer
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import java.io.File
import app.localization2.NotifyStrings
import ui.notify.NotifyAdapter
import app.icon.ResourceProvider

@SuppressLint("ViewConstructor")
class NotifyMeListView(
    context: Context,
    onItemClick: (UiNotify) -> Unit,
    onRemoveClick: (UiNotify) -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage(context) {
    val adapter: NotifyAdapter = NotifyAdapter(onItemClick, onRemoveClick)

    init {
        adapter.setupPaginationUiStatesByView(this, 0)
        with(actionBar) {
            setTitle(NotifyStrings.getString("title", "Notify Me List"))
        }
        with(recyclerView) {
            // The qualifier is needed because inside with(recyclerView) the bare name adapter
            // would refer to the RecyclerView's own property.
            adapter = this@NotifyMeListView.adapter
        }
    }

    override fun onClear() {
        super.onClear()
        with(errorView) {
            bindDefault(
                try {
                    // The image resource is copied into a cache file named empty_notify. Any
                    // failure in the lookup or the copy is caught and yields a null image, so the
                    // empty message still shows.
                    val resource = ResourceProvider.findResource("empty_notify", Resource.Type.Image)
                    File(this@NotifyMeListView.context.cacheDir, "empty_notify").also { resource.copyTo(it) }
                } catch (exception: Throwable) { null },
                NotifyStrings.getString(
                    key = "emptyList",
                    defaultValue = "Your notify me list is empty. Start browsing and add items to stay informed!",
                ),
                null,
                null,
            )
        }
    }

    /**
     * Each read returns a new lambda that asks the adapter to retry.
     */
    override val retryAction: () -> Unit
        get() = {
            adapter.retry()
        }
}
