/*
 * Implements checkout by turning CartApi and UserApi ApiResult responses into CheckoutManager
 * results. submit and retry differ only in the API call they make, and both pass its result
 * through processSubmit. processSubmit maps the response's action type to an outcome and clears
 * the cart for every data response except a bank redirect that has a URL. checkOrderPaymentStatus
 * polls order details once per second until they load, then clears the cart and reports the
 * payment status.
 */
package com.velroren.android.core.checkout

import cart.CartManager
import com.velroren.android.entity.model.Action
import com.velroren.android.entity.model.Checkout
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.SubmitOrder
import kotlinx.coroutines.delay
import app.network.repository.CartApi
import app.network.repository.UserApi
import app.result.ApiResult

class CheckoutManagerImpl(
  private val orderRepository: CartApi,
  private val userRepository: UserApi,
  private val cartManager: CartManager,
) : CheckoutManager {

  override suspend fun submit(checkout: Checkout): CheckoutManager.SubmitResult {
    val submitResult = orderRepository.submitOrder(checkout)
    return processSubmit(submitResult)
  }

  override suspend fun retry(orderDetail: Order.Detail, paymentMethod: PaymentMethod): CheckoutManager.SubmitResult {
    val submitResult = orderRepository.payOrder(orderDetail, paymentMethod)
    return processSubmit(submitResult)
  }

  /**
   * Any result other than Data waits one second and calls this method again, with no attempt
   * limit, so the call stays suspended until the details load.
   */
  override suspend fun checkOrderPaymentStatus(order: SubmitOrder.Order): CheckoutManager.OrderPaymentStatus {
    return when (val orderDetail = userRepository.getOrderDetail(order.id)) {
      is ApiResult.Data -> {
        // The cart is cleared once details load, whether the payment status is success, pending or
        // failed.
        cartManager.removeAll()
        when (orderDetail.data.paymentStatus) {
          Order.Detail.PaymentStatus.SUCCESS -> {
            CheckoutManager.OrderPaymentStatus.Success(order)
          }

          Order.Detail.PaymentStatus.PENDING -> {
            CheckoutManager.OrderPaymentStatus.Pending(order)
          }

          Order.Detail.PaymentStatus.FAILED -> {
            CheckoutManager.OrderPaymentStatus.Failed(order)
          }
        }
      }

      else -> {
        // Poll again until the order details can be loaded.
        delay(1000)
        checkOrderPaymentStatus(order)
      }
    }
  }

  /**
   * Only Data responses become a ProcessResult, and all other responses become a SubmitError.
   */
  private suspend fun processSubmit(submitResult: ApiResult<SubmitOrder>): CheckoutManager.SubmitResult {
    return when (submitResult) {
      is ApiResult.Data -> {
        val order = submitResult.data.order
        when (submitResult.data.action.type) {
          Action.Type.SUCCESS -> {
            cartManager.removeAll()
            CheckoutManager.SubmitResult.ProcessResult.Success(order)
          }

          // The bank action keeps the cart only when a URL is present, leaving the items in place
          // while the user pays at the bank.
          Action.Type.BANK -> {
            val url = submitResult.data.action.url
            if (url == null) {
              cartManager.removeAll()
              CheckoutManager.SubmitResult.ProcessResult.PaymentGateWayNotAvailable(order)
            } else {
              CheckoutManager.SubmitResult.ProcessResult.OpenBank(
                order,
                url,
              )
            }
          }

          Action.Type.UNKNOWN -> {
            cartManager.removeAll()
            CheckoutManager.SubmitResult.ProcessResult.Unknown(order)
          }
        }
      }

      is ApiResult.ApiError -> {
        // The HTTP code and message pass through unchanged, so the caller decides how to present
        // them.
        CheckoutManager.SubmitResult.SubmitError(
          CheckoutManager.CheckoutError.ApiError(
            code = submitResult.code,
            msg = submitResult.message,
          ),
        )
      }

      is ApiResult.NetworkError -> {
        CheckoutManager.SubmitResult.SubmitError(
          CheckoutManager.CheckoutError.NetworkError(
            submitResult.throwable,
          ),
        )
      }

      is ApiResult.Empty -> {
        // An empty response is reported as a network error with a null cause, so its type matches
        // a real network failure.
        CheckoutManager.SubmitResult.SubmitError(
          CheckoutManager.CheckoutError.NetworkError(
            null,
          ),
        )
      }
    }
  }
}
