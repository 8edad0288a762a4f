/*
 * Decides the payment outcome of one order by loading its details from the order API. The fragment
 * calls requestOrder and observes paymentSuccess and paymentFailed, which carry the order id,
 * while returnEvent is only set by the fragment.
 */
package com.velroren.android.ui.screen.checkout.bank

import android.util.Log
import androidx.lifecycle.MutableLiveData
import ui.base.StageStateViewModel
import cart.CartManager
import com.velroren.android.entity.model.Order
import com.velroren.nzcodebase.extenstions.simpleClassName
import kotlinx.coroutines.delay
import app.network.repository.UserApi
import app.result.ApiResult

class OpenBankInAppViewModel(
    val cartManager: CartManager,
    val userRepository: UserApi,
    val orderId: Int
) : StageStateViewModel() {
    val paymentSuccess = MutableLiveData<Int>()
    val paymentFailed = MutableLiveData<Int>()
    val returnEvent = MutableLiveData<Unit>()

    suspend fun requestOrder() {
        val orderRes = userRepository.getOrderDetail(orderId)
        Log.d(
            simpleClassName(),
            "requestOrderDetailForCheckPaymentStatus: $orderRes"
        )
        // Any result other than Data waits 2000 ms and calls requestOrder again, repeating until
        // details load.
        when (orderRes) {
            is ApiResult.Data -> {
                // The cart is emptied once details load, whatever the payment status.
                cartManager.removeAll()
                when (orderRes.data.paymentStatus) {
                    Order.Detail.PaymentStatus.SUCCESS -> {
                        paymentSuccess.value = orderId
                    }
                    // A PENDING status is reported as a failure; any other status posts nothing.
                    Order.Detail.PaymentStatus.FAILED,
                    Order.Detail.PaymentStatus.PENDING -> {
                        paymentFailed.value = orderId
                    }
                    else -> Unit
                }
            }

            else -> {
                // Keep polling until the order details can be loaded
                delay(2000)
                requestOrder()
            }
        }
    }
}
