/*
 * Single suspend-style call that fetches the Home model, wrapped in ApiResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.Home;

import kotlin.coroutines.Continuation;
import app.result.ApiResult;

public abstract interface HomeApi {
  public abstract Object fetchHome(Continuation<? super ApiResult<Home>> continuation);
}
