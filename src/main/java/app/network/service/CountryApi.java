/*
 * Retrofit suspend call that fetches countries from the country path with no parameters, returning
 * an item container of Country inside a BaseDAO.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import com.velroren.android.entity.model.Country;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.CountryDAO;
import com.velroren.android.network.model.dao.ItemContainerDAO;

import retrofit2.http.GET;

public interface CountryApi {
    @GET(value = "country")
    Object getCountries(Continuation<? super BaseDAO<ItemContainer<Country>, ItemContainerDAO<Country, CountryDAO>>> $completion);

}
