package app.network.service

import com.velroren.android.entity.model.Home
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.HomeDAO
import retrofit2.http.GET

internal interface HomeApi {
    /**
     * SearchApi's getSearchDetails and getSearchTerm return this same Home type.
     */
    @GET("homepage")
    suspend fun getHomepage(): BaseDAO<Home, HomeDAO>
}

