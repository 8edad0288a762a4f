/*
 * Adds an observable ViewState to ErrorViewModel; updateState sets value, so it must run on the
 * main thread.
 */
package ui.base

import androidx.lifecycle.MutableLiveData
import app.navigation.ViewState

abstract class StateViewModel : ErrorViewModel() {

    val state: MutableLiveData<ViewState> = MutableLiveData()

    fun updateState(uiState: ViewState) {
        state.value = uiState
    }
}
