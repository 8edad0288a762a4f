/*
 * Fetches the Sync configuration model in one suspend-style call, wrapped in ApiResult.
 */
package app.network.repository;

import kotlin.coroutines.Continuation;
import app.model.Sync;
import app.result.ApiResult;

public abstract interface ConfigApi
{
  public abstract Object fetchConfig(Continuation<? super ApiResult<Sync>> continuation);
}
