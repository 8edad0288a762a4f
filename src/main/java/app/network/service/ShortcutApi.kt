package app.network.service

import app.model.Shortcut
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.DataTypeDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import retrofit2.http.GET
import retrofit2.http.Path

internal interface ShortcutApi {
    /**
     * Cursor-paged; items map through DataTypeDAO.ShortcutDAO, a sibling of the BrandDAO used by
     * BrandApi.
     */
    @GET("shortcut/{cursor}")
    suspend fun getShortcuts(@Path("cursor") cursor: String): BaseDAO<ItemContainer<Shortcut>, ItemContainerDAO<Shortcut, DataTypeDAO.ShortcutDAO>>
}

