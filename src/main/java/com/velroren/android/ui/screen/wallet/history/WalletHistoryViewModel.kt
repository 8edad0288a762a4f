/*
 * Exposes wallet history as paged LiveData cached in viewModelScope. The factory stores each new
 * WalletSource in pagingSource so the fragment's retry can invalidate it. Invalidation makes the
 * Pager call the factory again.
 */
package com.velroren.android.ui.screen.wallet.history

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.cachedIn
import ui.base.StageStateViewModel
import pagingconfig.WalletPagingConfig
import app.network.repository.PaymentApi
import wallet.WalletSource

class WalletHistoryViewModel constructor(
    private val walletRepository: PaymentApi
): StageStateViewModel() {
    /**
     * Holds only the most recently created source.
     */
    var pagingSource: WalletSource? = null

    val walletHistoryLivedata = Pager(
        WalletPagingConfig(),
        pagingSourceFactory = {
            WalletSource(walletRepository)
                .also { pagingSource = it }
        }
    ).flow
        .asLiveData()
        .cachedIn(viewModelScope)
}
