package app.wallet

import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import ui.base.BaseStageViewModel

/**
 * Shared by the wallet tabs: a tab asks for the balance tab through goToBalanceTab, and the
 * navigator fragment selects it when tabSelectionEvent fires.
 */
class WalletViewModel : BaseStageViewModel() {

    val tabSelectionEvent = SingleEventLiveData<Unit>()

    fun goToBalanceTab() {
        tabSelectionEvent.setValue(Unit)
    }
}
