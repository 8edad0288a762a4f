package app.network.service

import app.model.Authentication
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.DeviceAuthDAO
import com.velroren.android.network.model.dto.DeviceAuthDTO
import retrofit2.http.Body
import retrofit2.http.POST

internal interface DeviceAuthApi {
    /**
     * Yields Authentication through DeviceAuthDAO, the same pair UserApi's login, register and
     * logout calls return.
     */
    @POST("device/auth")
    suspend fun authenticateDevice(@Body body: DeviceAuthDTO): BaseDAO<Authentication, DeviceAuthDAO>
}

