/*
 * Returns the auth token currently held in persistent configuration, possibly null.
 */
package com.velroren.android.network

internal suspend fun ResponseInterceptor.newAccessToken(): String? {
    return persistentConfiguration.getAuthToken()
}
