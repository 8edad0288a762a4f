/*
 * Fetches the country list as an ItemContainer of Country through one Kotlin suspend-style call
 * wrapped in ApiResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.Country;
import com.velroren.android.entity.model.ItemContainer;

import kotlin.coroutines.Continuation;
import app.result.ApiResult;

public abstract interface CountryApi
{
  public abstract Object fetchCountries(Continuation<? super ApiResult<ItemContainer<Country>>> continuation);
}
