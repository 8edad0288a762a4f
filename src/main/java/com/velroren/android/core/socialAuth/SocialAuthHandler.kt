/*
 * Template for social sign-in: subclasses build an AuthCall, and createSocialAuth runs it. Any
 * exception thrown while building or resolving it becomes an Error with
 * TYPE_SERVICE_CREATION_FAILED.
 */
package com.velroren.android.core.socialAuth

import auth.AuthCall

abstract class SocialAuthHandler {

    abstract suspend fun createSocialAuthConfig(): AuthCall

    suspend fun createSocialAuth(): AuthResult<Any> {
        return try {
            val socialAuthCall = createSocialAuthConfig()
            socialAuthCall.resolve()
        } catch (e: Exception) {
            AuthResult.Error(
                ErrorModel(
                    errorStatus = ErrorModel.ErrorStatus.TYPE_SERVICE_CREATION_FAILED,
                    message = "Failed to create login service",
                    errorType = ErrorType.INTERNAL_ERROR,
                    exception = e
                )
            )
        }
    }
}
