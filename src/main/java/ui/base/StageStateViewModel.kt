/*
 * Adds an observable ViewState to BaseStageViewModel; updateState sets value, which LiveData
 * allows only on the main thread.
 */
package ui.base

import androidx.lifecycle.MutableLiveData
import app.navigation.ViewState

abstract class StageStateViewModel : BaseStageViewModel() {

    val uiState: MutableLiveData<ViewState> = MutableLiveData()

    fun updateState(uiState: ViewState) {
        this.uiState.value = uiState
    }

}
