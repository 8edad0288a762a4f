/*
 * Triggers authentication with a null token only while no auth token is stored.
 */
package com.velroren.android.network

internal suspend fun RequestInterceptor.Tokenized.refreshIfMissing() {
    if (persistentConfiguration.getAuthToken() == null) {
        authenticator.authenticate(null)
    }
}
