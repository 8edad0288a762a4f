/*
 * Searches brands by a query string in one suspend-style call and returns brands with media in an
 * ItemContainer wrapped in ApiResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.Brand;
import com.velroren.android.entity.model.ItemContainer;

import kotlin.coroutines.Continuation;
import app.result.ApiResult;

public abstract interface BrandApi
{
  public abstract Object searchBrands(String query, Continuation<? super ApiResult<ItemContainer<Brand.WithMedia>>> continuation);
}
