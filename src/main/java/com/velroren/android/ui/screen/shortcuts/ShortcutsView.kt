/*
 * Page with swipe and state handling that lists shortcuts through a paging adapter. Its retry
 * action forwards to the adapter's retry.
 */
package com.velroren.android.ui.screen.shortcuts

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage
import app.model.Shortcut
import shortcuts.ShortcutsAdapter
import app.localization2.ShortcutStrings as Strings

@SuppressLint("ViewConstructor")
class ShortcutsView(
    context: Context,
    currentSource: Source.Shortcuts,
    source: Source,
    onClick: (Shortcut) -> Unit
) : SwipeStatefulPage(context) {
    /**
     * Ties the adapter's pagination states to this page's loading and error display.
     */
    val adapter = ShortcutsAdapter(onClick).apply { setupPaginationUiStatesByView(this@ShortcutsView, 0) }

    init {
        actionBar.run {
            // A HomeHeader source uses its header name as the title, and any other source uses the
            // localized tags label.
            setTitle((source as? Source.HomeHeader)?.header?.name ?: Strings.tagsLabel)
            addSearchButton(currentSource)
            addCartButton(currentSource)
        }
        recyclerView.adapter = adapter
    }

    override val retryAction: () -> Unit get() = { adapter.retry() }
}
