/*
 * Loads the wallet's payment options into state and drives the page's view state through three
 * server calls. Each call is launched in viewModelScope, sets Loading first and maps the ApiResult
 * to a matching ViewState. checkPaymentSuccessful also compares the fresh balance with an earlier
 * one to report a charge. requestCharge asks for a payment estimate and posts navigation to the
 * payment screen with the returned URL.
 */
package com.velroren.android.ui.screen.wallet.balance

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.result.ApiResult
import ui.base.StageStateViewModel
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.wallet.payment.core.WalletPaymentScreenArgs
import app.events.SingleEventHolder
import kotlinx.coroutines.launch
import app.model.Wallet
import app.navigation2.WalletPaymentNavAction
import app.network.repository.PaymentApi
import app.localization2.WalletStrings
import app.navigation.ViewState

class WalletBalanceViewModel(
    val analytics: Analytics,
    val walletRepository: PaymentApi,
    val navigatorSyncManager: SingleEventHolder,
    val source: Source,
) : StageStateViewModel() {

    val state = MutableLiveData<Wallet>()

    init {
        // The first load starts as soon as the view model is created.
        requestWalletDetail()
    }

    fun requestWalletDetail() {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            val result = walletRepository.getPaymentOptions()
            when (result) {
                is ApiResult.Data -> {
                    // setValue needs the main thread, which viewModelScope's default dispatcher
                    // provides.
                    state.setValue(result.data)
                    updateState(ViewState.Data)
                }

                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }

    /**
     * progress is the balance from before the payment. With 100 before and 150 now, a Unit is set
     * on the navigation events and analytics gets 50 charged and a 150 balance; an equal or lower
     * balance sends nothing but still refreshes state.
     */
    fun checkPaymentSuccessful(progress: Float) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            val result = walletRepository.getPaymentOptions()
            when (result) {
                is ApiResult.Data -> {
                    val wallet: Wallet = result.data
                    // A balance above the earlier one means the charge went through.
                    if (progress < wallet.wallet.toFloat()) {
                        navigatorSyncManager.events.setValue(Unit)
                        analytics.trackWalletCharged(
                            wallet.wallet.toFloat() - progress,
                            wallet.wallet.toFloat()
                        )
                    }
                    state.setValue(result.data)
                    updateState(ViewState.Data)
                }

                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }

    fun requestCharge(amount: Double, method: PaymentMethod, total: Double) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            val result = walletRepository.estimatePayment(amount, method)
            when (result) {
                is ApiResult.Data -> {
                    // A missing data object or action gives a null url, just like a missing url
                    // field.
                    val url = result.data?.action?.url
                    if (url == null) {
                        postError(WalletStrings.getString("unavailablePayment", "Payment gateway address was not available. Please contact support!"))
                        // Returning here skips the final Data update at the end of the coroutine.
                        return@launch
                    } else {
                        val args = WalletPaymentScreenArgs(
                            this@WalletBalanceViewModel.source,
                            WalletPaymentScreenArgs.Requirements(url, total.toFloat())
                        )
                        // total, not amount, becomes the payment screen's required sum, passed as
                        // a Float.
                        postEvent(WalletPaymentNavAction(args))
                    }
                }

                is ApiResult.ApiError -> {
                    updateState(ViewState.ApiError(result.message))
                    // Returning keeps the error state instead of letting the final update replace
                    // it with Data.
                    return@launch
                }

                is ApiResult.NetworkError -> {
                    updateState(ViewState.NetworkError)
                    return@launch
                }

                else -> {}
            }
            // Data and Empty results fall through to here, which ends the Loading state.
            updateState(ViewState.Data)
        }
    }
}
