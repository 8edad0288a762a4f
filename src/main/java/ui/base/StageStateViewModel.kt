package ui.base

import androidx.lifecycle.y_2
import navigation.ViewState

abstract class StageStateViewModel : BaseStageViewModel() {

    val uiState: y_2<ViewState> = y_2()

    /**
     * The parameter shadows the property, hence this.uiState as the target.
     */
    fun updateState(uiState: ViewState) {
        this.uiState.i(uiState)
    }

}
