/*
 * Notification and stock-alert calls as Kotlin suspend functions. They cover a container of Notify
 * items selected by a type string, plus adding or removing a stock alert for a Sku, where each
 * alert call answers with an EmptyResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.Area;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.Notify;
import com.velroren.android.entity.model.Sku;

import kotlin.coroutines.Continuation;
import app.model.EmptyResult;
import app.result.ApiResult;

public abstract interface NotifyApi
{
  public abstract Object fetchNotifications(String type, Continuation<? super ApiResult<ItemContainer<Notify>>> continuation);
  
  public abstract Object requestStockAlert(Sku sku, Continuation<? super ApiResult<EmptyResult>> continuation);
  
  /**
   * Removes the alert; takes an area in addition to the SKU.
   */
  public abstract Object removeStockAlert(Sku sku, Area area, Continuation<? super ApiResult<EmptyResult>> continuation);
}
