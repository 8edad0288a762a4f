/*
 * Retrofit suspend call that posts a DeviceAuthDTO to device/auth and receives an Authentication
 * model wrapped in BaseDAO with DeviceAuthDAO.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import app.model.Authentication;

import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.DeviceAuthDAO;
import com.velroren.android.network.model.dto.DeviceAuthDTO;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceAuthApi {
    @POST(value = "device/auth")
    Object authenticateDevice(@Body DeviceAuthDTO body, Continuation<? super BaseDAO<Authentication, DeviceAuthDAO>> $completion);

}
