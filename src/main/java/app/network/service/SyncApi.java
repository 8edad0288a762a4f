/*
 * Retrofit suspend call that fetches the Sync model from the sync path, with no parameters.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import app.model.Sync;

import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.SyncDAO;

import retrofit2.http.GET;

public interface SyncApi {
    @GET(value = "sync")
    Object sync(Continuation<? super BaseDAO<Sync, SyncDAO>> $completion);

}
