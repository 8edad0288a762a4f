/*
 * Registration calls in suspend form: one fetches an ItemContainer of Store entries, and one
 * registers with name, email, password and invite code, answered by an EmptyResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.ItemContainer;

import kotlin.coroutines.Continuation;
import app.model.EmptyResult;
import app.model.Store;
import app.result.ApiResult;

public abstract interface RegistrationApi
{
  public abstract Object fetchRegions(Continuation<? super ApiResult<ItemContainer<Store>>> continuation);
  
  public abstract Object register(String name, String email, String password, String inviteCode, Continuation<? super ApiResult<EmptyResult>> continuation);
}
