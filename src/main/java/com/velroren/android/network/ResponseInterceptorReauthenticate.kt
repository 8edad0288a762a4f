/*
 * Delegates to the authenticator, which acts only if lastAccessToken is still stored.
 */
package com.velroren.android.network

internal suspend fun ResponseInterceptor.reauthenticate(lastAccessToken: String?) {
    authenticator.authenticate(lastAccessToken)
}
