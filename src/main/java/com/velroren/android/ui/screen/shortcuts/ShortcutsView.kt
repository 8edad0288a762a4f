package com.velroren.android.ui.screen.shortcuts

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage
import app.model.Shortcut
import shortcuts.ShortcutsAdapter
import text.Strings

@SuppressLint("ViewConstructor")
class ShortcutsView(
    context: Context,
    currentSource: Source.Shortcuts,
    source: Source,
    onClick: (Shortcut) -> Unit
) : SwipeStatefulPage(context) {
    val adapter = ShortcutsAdapter(onClick).apply { attachStateContainer(this@ShortcutsView, 0) }

    init {
        actionBar.run {
            // Opened from a home header, the title is that header's name; otherwise it is the tags
            // label.
            title = (source as? Source.HomeHeader)?.header?.name ?: Strings.tagsLabel
            addSearchButton(currentSource)
            addCartIcon(currentSource)
        }
        recyclerView.adapter = adapter
    }

    /**
     * Retrying goes through the adapter, which re-requests the failed page load.
     */
    override fun getRetryAction(): () -> Unit = { adapter.retry() }
}
