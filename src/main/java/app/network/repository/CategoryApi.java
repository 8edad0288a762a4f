/*
 * Searches categories by a query string in one suspend-style call and returns categories with
 * media in an ItemContainer wrapped in ApiResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.Category;
import com.velroren.android.entity.model.ItemContainer;

import kotlin.coroutines.Continuation;
import app.result.ApiResult;

public abstract interface CategoryApi
{
  public abstract Object searchCategories(String query, Continuation<? super ApiResult<ItemContainer<Category.WithMedia>>> continuation);
}
