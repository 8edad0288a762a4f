/*
 * Home content calls in suspend form. Two fetch the Home, one plain and one by code, and two
 * actions, dismissal by code and refresh, return only an EmptyResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.Home;

import kotlin.coroutines.Continuation;
import app.model.EmptyResult;
import app.result.ApiResult;

public abstract interface HomeContentApi
{
  public abstract Object dismissHome(String code, Continuation<? super ApiResult<EmptyResult>> continuation);
  
  public abstract Object getHome(Continuation<? super ApiResult<Home>> continuation);
  
  public abstract Object getHomeByCode(String code, Continuation<? super ApiResult<Home>> continuation);
  
  public abstract Object refreshHome(Continuation<? super ApiResult<EmptyResult>> continuation);
}
