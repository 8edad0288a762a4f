package app.network.repository

import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.PaymentMethod
import app.model.Charge
import app.model.Wallet
import app.model.WalletHistory
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface PaymentApi {
    /**
     * Charges the wallet with the amount; the result holds the payment page to open.
     */
    suspend fun estimatePayment(amount: Double, paymentMethod: PaymentMethod): ApiResult<Charge?>

    suspend fun getPaymentOptions(): ApiResult<Wallet>

    suspend fun getPaymentStatus(reference: String?): ApiResult<ItemContainer<WalletHistory>>
}

