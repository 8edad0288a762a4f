/*
 * Area requests as Kotlin suspend functions: each takes a Continuation last and returns Object,
 * which is either the result or the suspension marker, with responses wrapped in ApiResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.Area;
import com.velroren.android.entity.model.ItemContainer;

import kotlin.coroutines.Continuation;
import app.result.ApiResult;

public abstract interface AreaApi
{
  public abstract Object fetchAreaBoundary(int areaId, Continuation<? super ApiResult<Area.WithBoundary>> continuation);
  
  /**
   * Looks up an area from a latitude and longitude plus a query string; the answer carries an
   * address with the area.
   */
  public abstract Object fetchAreaByLocation(double latitude, double longitude, String query, Continuation<? super ApiResult<Area.WithAddress>> continuation);
  
  public abstract Object fetchAreas(int id, Continuation<? super ApiResult<ItemContainer<Area>>> continuation);
}
