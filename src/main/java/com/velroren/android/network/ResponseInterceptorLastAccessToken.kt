/*
 * Reads the stored auth token, which may be null, from persistent configuration.
 */
package com.velroren.android.network

internal suspend fun ResponseInterceptor.lastAccessToken(): String? {
    return persistentConfiguration.getAuthToken()
}
