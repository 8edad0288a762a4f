package app.network.service

import com.velroren.android.entity.model.Country
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.CountryDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import retrofit2.http.GET

internal interface CountryApi {
    /**
     * No cursor parameter, so the full country list arrives in a single ItemContainer response.
     */
    @GET("country")
    suspend fun getCountries(): BaseDAO<ItemContainer<Country>, ItemContainerDAO<Country, CountryDAO>>
}

