/*
 * Fetches a container of Shortcut items for a type string, as a suspend-style call whose answer
 * arrives wrapped in ApiResult.
 */
package app.network.repository;

import com.velroren.android.entity.model.ItemContainer;

import kotlin.coroutines.Continuation;
import app.model.Shortcut;
import app.result.ApiResult;

public abstract interface FeedbackApi
{
  public abstract Object fetchFeedback(String type, Continuation<? super ApiResult<ItemContainer<Shortcut>>> continuation);
}
