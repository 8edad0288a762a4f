/*
 * Builds the Retrofit client that app services are created from. It makes two clients: one
 * carrying only the plain RequestInterceptor, which is handed to the Authenticator, and the main
 * one, whose chain runs RequestInterceptor.Tokenized and then ResponseInterceptor. Both of those
 * share the same Authenticator, persistentConfiguration and Default dispatcher.
 */
package com.velroren.android.network

import app.core.codec.ApiCallbackAdapter
import android.content.Context
import app.json.LocationInfo
import device.AndroidDeviceInfo
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import okhttp3.logging.HttpLoggingInterceptor

class ApiServiceFactory(context: Context,
                        persistentConfiguration: LocationInfo,
                        deviceInfo: AndroidDeviceInfo,
                        apiCallAdapter: ApiCallbackAdapter) {

    private val client: RetrofitClient
    init {
        val dispatcher = Dispatchers.Default
        val environment = AppInfo.instance ?: throw IllegalStateException("ECSDKEnvironmentConfiguration did not initialized!")
        val level = if (environment.isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val requestInterceptor  = RequestInterceptor(deviceInfo, persistentConfiguration)

        // The authenticator's own client has neither the tokenized step nor the 403 retry, so its
        // calls never pass through them.
        val authenticator        = Authenticator(deviceInfo, apiCallAdapter, RetrofitClient.Builder
            .create(level, requestInterceptor), persistentConfiguration)

        client                          =   RetrofitClient.Builder
            .create(level,
                RequestInterceptor.Tokenized(authenticator, persistentConfiguration, deviceInfo, dispatcher),
                ResponseInterceptor(authenticator, persistentConfiguration, dispatcher))

    }
    fun <T : Any> create(service: KClass<T>) : T = client.create(service.java)

}
