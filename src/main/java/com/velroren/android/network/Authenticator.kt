/*
 * Requests a new device session from the server and passes it to session storage, one coroutine at
 * a time. The caller passes the token it last saw, and a null token matches only when no token is
 * stored. The request body combines device info with the OS version from AppInfo.
 */
package com.velroren.android.network

import app.network.service.DeviceAuthApi
import com.velroren.android.network.model.dto.DeviceAuthDTO
import app.json.DeviceInfo
import app.json.LocationInfo
import device.AndroidDeviceInfo
import kotlinx.coroutines.sync.Mutex
import app.core.codec.ApiCallbackAdapter

class Authenticator(
    deviceInfo: AndroidDeviceInfo,
    private val sessionStorage: ApiCallbackAdapter,
    private val serviceLocator: RetrofitClient,
    private val persistentConfiguration: LocationInfo,
) {
    private val deviceInfo: DeviceInfo = deviceInfo

    /**
     * Per-instance lock created on first use; concurrent callers queue on it, so each one compares
     * against the token an earlier caller stored.
     */
    private val mutex by lazy {
        Mutex()
    }

    suspend fun authenticate(token: String?) {
        mutex.lock()
        // The unlock sits in finally so that a throw from reading the token or creating the API
        // still frees the lock.
        try {
            // only re-authenticate when the token the caller saw is still the stored one
            if (token == persistentConfiguration.getAuthToken()) {
                val deviceAuthApi = serviceLocator.create(DeviceAuthApi::class.java)
                try {
                    val device = DeviceAuthDTO.DeviceDTO(
                        name = deviceInfo.manufacturer + " " + deviceInfo.model,
                        platform = deviceInfo.model,
                        uid = deviceInfo.deviceId
                    )
                    // A null AppInfo.instance throws here and is caught below, so no request is
                    // sent.
                    val environment = checkNotNull(AppInfo.instance) {
                        "ECSDKEnvironmentConfiguration did not initialized!"
                    }
                    val os = DeviceAuthDTO.OsDTO("Android", environment.osVersion.toString())
                    deviceAuthApi
                        .authenticateDevice(DeviceAuthDTO(DeviceAuthDTO.CarrierDTO(), device, os))
                        .run {
                            if (meta.code == 200) {
                                data?.let {
                                    sessionStorage.authenticate(
                                        it.accessType,
                                        it.accessToken,
                                        it.user,
                                        it.newUser
                                    )
                                }
                            }
                        }
                } catch (ex: Exception) {
                    // authentication failures are ignored
                }
            }
        } finally {
            mutex.unlock()
        }
    }
}
