/*
 * Defines the checkout contract. Submitting a checkout and retrying payment on an existing order
 * both yield a SubmitResult, which is either an error or a ProcessResult that carries the
 * resulting order. A separate status check reports whether that order's payment is pending,
 * succeeded or failed.
 */
package com.velroren.android.core.checkout

import com.velroren.android.entity.model.Checkout
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.SubmitOrder

interface CheckoutManager {
  suspend fun submit(checkout: Checkout): SubmitResult

  suspend fun retry(orderDetail: Order.Detail, paymentMethod: PaymentMethod): SubmitResult

  suspend fun checkOrderPaymentStatus(order: SubmitOrder.Order): OrderPaymentStatus


  sealed class SubmitResult {
    data class SubmitError(val error: CheckoutError) : SubmitResult()

    /**
     * Every ProcessResult variant holds the order, so callers can read it whichever way processing
     * went.
     */
    sealed class ProcessResult : SubmitResult() {
      data class Success(val order: SubmitOrder.Order) : ProcessResult()

      data class OpenBank(val order: SubmitOrder.Order, val url: String) : ProcessResult()

      data class Unknown(val order: SubmitOrder.Order) : ProcessResult()

      data class PaymentGateWayNotAvailable(val order: SubmitOrder.Order) : ProcessResult()
    }
  }

  /**
   * The open order property is overridden by each subclass's constructor property, so the order
   * can be read without matching on the variant.
   */
  sealed class OrderPaymentStatus(open val order: SubmitOrder.Order) {
    data class Pending(override val order: SubmitOrder.Order) : OrderPaymentStatus(order)

    data class Success(override val order: SubmitOrder.Order) : OrderPaymentStatus(order)

    data class Failed(override val order: SubmitOrder.Order) : OrderPaymentStatus(order)
  }

  sealed class CheckoutError {
    data class ApiError(val code: Int, val msg: String?) : CheckoutError()

    /**
     * The throwable is nullable because an empty response is reported as a network error with no
     * cause.
     */
    data class NetworkError(val t: Throwable?) : CheckoutError()
  }
}
