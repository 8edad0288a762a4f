/*
 * Retrofit suspend call that fetches the homepage model, wrapped in BaseDAO with HomeDAO, using no
 * parameters.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import com.velroren.android.entity.model.Home;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.HomeDAO;

import retrofit2.http.GET;

public interface HomeApi {
    @GET(value = "homepage")
    Object getHomepage(Continuation<? super BaseDAO<Home, HomeDAO>> $completion);

}
