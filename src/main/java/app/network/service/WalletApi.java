/*
 * Retrofit suspend calls for the user's wallet: reading the wallet, paging through its history
 * with a cursor, and posting a charge, each result wrapped in BaseDAO with its DAO type.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import app.model.Charge;
import app.model.Wallet;
import app.model.WalletHistory;

import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.ChargeDAO;
import com.velroren.android.network.model.dao.ItemContainerDAO;
import com.velroren.android.network.model.dao.WalletDAO;
import com.velroren.android.network.model.dao.WalletHistoryDAO;
import com.velroren.android.network.model.dto.ChargeDTO;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WalletApi {
    @GET(value = "wallet")
    Object getWallet(Continuation<? super BaseDAO<Wallet, WalletDAO>> $completion);

    /**
     * The cursor string is URL-encoded into the last path segment, as in the other paged calls.
     */
    @GET(value = "wallet/history/{cursor}")
    Object getWalletHistory(@Path(value = "cursor") String cursor, Continuation<? super BaseDAO<ItemContainer<WalletHistory>, ItemContainerDAO<WalletHistory, WalletHistoryDAO>>> $completion);

    /**
     * Posts a ChargeDTO and returns a Charge model wrapped with ChargeDAO.
     */
    @POST(value = "wallet/charge")
    Object charge(@Body ChargeDTO body, Continuation<? super BaseDAO<Charge, ChargeDAO>> $completion);

}
