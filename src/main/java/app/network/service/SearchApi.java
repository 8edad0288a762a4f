/*
 * Retrofit suspend calls for search: posting a term to get results, storing a term, clearing it,
 * and reading back the stored term. Results from both getSearchDetails and getSearchTerm come back
 * in the Home model shape the homepage uses.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import app.model.EmptyResult;

import com.velroren.android.entity.model.Home;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.EmptyDAO;
import com.velroren.android.network.model.dao.HomeDAO;
import com.velroren.android.network.model.dto.TermDTO;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SearchApi {
    @POST(value = "search/details")
    Object getSearchDetails(@Body TermDTO term, Continuation<? super BaseDAO<Home, HomeDAO>> $completion);

    @POST(value = "search/set-term")
    Object setSearchTerm(@Body TermDTO term, Continuation<? super BaseDAO<EmptyResult, EmptyDAO>> $completion);

    /**
     * Takes no body or parameters and returns only an empty result.
     */
    @GET(value = "search/clear")
    Object clearSearch(Continuation<? super BaseDAO<EmptyResult, EmptyDAO>> $completion);

    @GET(value = "search/term")
    Object getSearchTerm(Continuation<? super BaseDAO<Home, HomeDAO>> $completion);

}
