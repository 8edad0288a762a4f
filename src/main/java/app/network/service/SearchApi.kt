package app.network.service

import app.model.EmptyResult
import com.velroren.android.entity.model.Home
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dao.HomeDAO
import com.velroren.android.network.model.dto.TermDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface SearchApi {
    /**
     * Returns the Home model, like getSearchTerm.
     */
    @POST("search/details")
    suspend fun getSearchDetails(@Body term: TermDTO): BaseDAO<Home, HomeDAO>

    /**
     * Same TermDTO as getSearchDetails, but the response is EmptyResult.
     */
    @POST("search/set-term")
    suspend fun setSearchTerm(@Body term: TermDTO): BaseDAO<EmptyResult, EmptyDAO>

    /**
     * No body or parameters.
     */
    @GET("search/clear")
    suspend fun clearSearch(): BaseDAO<EmptyResult, EmptyDAO>

    /**
     * Argument-free GET; no term is passed in.
     */
    @GET("search/term")
    suspend fun getSearchTerm(): BaseDAO<Home, HomeDAO>
}

