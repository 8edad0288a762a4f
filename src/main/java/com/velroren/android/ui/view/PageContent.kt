package com.velroren.android.ui.view

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible

/**
 * The page's content view. Setting it hands the view to setContentView; a stateful page keeps its
 * content first in its frame, under the error and loading views.
 */
internal var PageContainer<*>.contentView: View?
    get() = if (this is PageContainer.StatefulContainer<*>) {
        viewSwitcherFrame.takeIf { it.childCount > 2 }?.getChildAt(0)
    } else {
        getChildAt(1)
    }
    set(value) {
        value?.let { setContentView(it) }
    }

/** Shows the content and hides the loading and error views. */
internal fun PageContainer.StatefulContainer<*>.displayContent() {
    loadingView.isGone = true
    errorView.isGone = true
    contentView?.isVisible = true
}

/** Shows the loading view; the content is hidden under it when [hideCurrentContent] is set. */
internal fun PageContainer.StatefulContainer<*>.showLoading(hideCurrentContent: Boolean) =
    showLoading(performContentTransition = !hideCurrentContent)
