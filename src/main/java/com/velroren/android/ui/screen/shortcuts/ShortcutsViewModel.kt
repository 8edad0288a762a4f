/*
 * Holds the shortcut paging stream for the screen.
 */
package com.velroren.android.ui.screen.shortcuts

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.cachedIn
import paging.ShortcutsPagingConfig
import app.network.repository.FeedbackApi as ShortcutRepository
import shortcuts.ShortcutPagingSource
import ui.base.StageStateViewModel

class ShortcutsViewModel(private val shortcutRepository: ShortcutRepository) : StageStateViewModel() {
    /**
     * Kept here because the view model outlives the fragment's view, so the event is not sent
     * again when the view is recreated.
     */
    var analyticsSent = false
    /**
     * The Pager builds a new paging source from the repository whenever it needs one. cachedIn
     * keeps the loaded pages alive in viewModelScope.
     */
    val pagingData = Pager(ShortcutsPagingConfig()) { ShortcutPagingSource(shortcutRepository) }.flow.asLiveData().cachedIn(viewModelScope)
}
