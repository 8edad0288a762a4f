/*
 * Retrofit suspend call that pages through shortcuts: the cursor string is URL-encoded into the
 * last path segment, and the result comes back as an item container wrapped in BaseDAO.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import app.model.Shortcut;

import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.DataTypeDAO;
import com.velroren.android.network.model.dao.ItemContainerDAO;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ShortcutApi {
    @GET(value = "shortcut/{cursor}")
    Object getShortcuts(@Path(value = "cursor") String cursor, Continuation<? super BaseDAO<ItemContainer<Shortcut>, ItemContainerDAO<Shortcut, DataTypeDAO.ShortcutDAO>>> $completion);

}
