package ui.base

import androidx.lifecycle.y_2
import navigation.ViewState

abstract class StateViewModel : ErrorViewModel() {

    val state: y_2<ViewState> = y_2()

    /**
     * The only shown writer of state; observers read state directly.
     */
    fun updateState(uiState: ViewState) {
        state.i(uiState)
    }
}
