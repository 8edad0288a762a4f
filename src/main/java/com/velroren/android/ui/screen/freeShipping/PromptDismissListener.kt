/*
 * Handles dismissal of the free shipping prompt by setting the shared isStarted flag and hiding
 * the prompt, so later evaluations that are not forced stay hidden.
 */
package com.velroren.android.ui.screen.freeShipping

import com.velroren.android.ui.screen.freeShipping.FreeShippingViewModel.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class PromptDismissListener(
    private val forceRefresh: Boolean,
    private val scope: CoroutineScope,
    private val stateFlow: MutableStateFlow<ViewState>,
) : () -> Unit {
    override fun invoke() {
        // A prompt built during a forced refresh is left as it is when dismissed.
        if (forceRefresh) return
        FreeShippingViewModel.isStarted = true
        scope.launch {
            stateFlow.emit(ViewState.Hidden)
        }
    }
}
