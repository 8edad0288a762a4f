/*
 * Supplies wallet history pages by forwarding each page key, which may be null, unchanged to
 * PaymentApi.getPaymentStatus.
 */
package wallet

import app.paging.model.ModelPagingSource
import app.network.repository.PaymentApi

class WalletSource(
    private val walletRepository: PaymentApi,
) : ModelPagingSource<app.model.WalletHistory>() {

    override suspend fun fetchPage(
        currentPage: String?
    ) = walletRepository
        .getPaymentStatus(currentPage)
}
