package app.network.service

import app.model.Sync
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.SyncDAO
import retrofit2.http.GET

internal interface SyncApi {
    /**
     * Argument-free GET; the Sync model comes back through SyncDAO.
     */
    @GET("sync")
    suspend fun sync(): BaseDAO<Sync, SyncDAO>
}

