package app.network.service

import app.model.Charge
import app.model.Wallet
import app.model.WalletHistory
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.ChargeDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import com.velroren.android.network.model.dao.WalletDAO
import com.velroren.android.network.model.dao.WalletHistoryDAO
import com.velroren.android.network.model.dto.ChargeDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface WalletApi {
    /**
     * Argument-free GET of the Wallet model.
     */
    @GET("wallet")
    suspend fun getWallet(): BaseDAO<Wallet, WalletDAO>

    /**
     * Cursor-paged history; the cursor must be non-null and is percent-encoded.
     */
    @GET("wallet/history/{cursor}")
    suspend fun getWalletHistory(@Path("cursor") cursor: String): BaseDAO<ItemContainer<WalletHistory>, ItemContainerDAO<WalletHistory, WalletHistoryDAO>>

    /**
     * POST with a ChargeDTO body; returns a Charge, not an updated Wallet.
     */
    @POST("wallet/charge")
    suspend fun charge(@Body body: ChargeDTO): BaseDAO<Charge, ChargeDAO>
}

