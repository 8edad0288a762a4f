/*
 * Turns a Credential Manager response into an AuthResult holding a Google ID token. resolve first
 * checks that the credential is a CustomCredential, then that its type is the Google ID token
 * type, and only then parses it. Each failure is logged through ViewStyler and returned as
 * AuthResult.Error instead of being thrown. The ErrorStatus on that error tells which step failed.
 */
package com.velroren.android.core.socialAuth

import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import auth.AuthCall
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.velroren.nzcodebase.extenstions.simpleClassName
import styling.ViewStyler

class GoogleAuthCall(private val response: GetCredentialResponse) : AuthCall {

    /**
     * On success the result is Data(Token.IdToken), but the payload is typed Any, so reading the
     * token needs a check against Token.IdToken.
     */
    override suspend fun resolve(): AuthResult<Any> {
        try {
            val credential = response.credential

            // Google ID tokens arrive as CustomCredential, so any other kind of credential is
            // rejected here with status UNKNOWN.
            if (credential !is CustomCredential) {
                val errorCause = "Unexpected type of credential"
                ViewStyler.logError(simpleClassName, errorCause)
                return AuthResult.Error(
                    ErrorModel(
                        errorStatus = ErrorModel.ErrorStatus.UNKNOWN,
                        message = errorCause,
                        errorType = ErrorType.INTERNAL_ERROR,
                        exception = null
                    )
                )
            }

            // A CustomCredential can carry other providers' data, so only this type string goes on
            // to createFrom below.
            if (credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                val errorCause = "Unexpected type of credential"
                ViewStyler.logError(simpleClassName, errorCause)
                return AuthResult.Error(
                    ErrorModel(
                        errorStatus = ErrorModel.ErrorStatus.UNKNOWN,
                        message = errorCause,
                        errorType = ErrorType.INTERNAL_ERROR,
                        exception = null
                    )
                )
            }

            // The inner try gives parsing failures their own status. Anything else thrown while
            // parsing becomes UNKNOWN and carries the exception's message.
            return try {
                val googleIdToken = GoogleIdTokenCredential.createFrom(credential.data)
                AuthResult.Data(Token.IdToken(googleIdToken.idToken))
            } catch (e: GoogleIdTokenParsingException) {
                ViewStyler.logException(
                    simpleClassName,
                    "Received an invalid google id token response",
                    e
                )
                // Here message stays null and errorType stays NOT_DEFINED, unlike the other
                // branches, which set INTERNAL_ERROR.
                AuthResult.Error(
                    ErrorModel(
                        errorStatus = ErrorModel.ErrorStatus.TYPE_GOOGLE_ID_TOKEN_PARSING_EXCEPTION,
                        exception = e
                    )
                )
            } catch (e: Exception) {
                ViewStyler.logException(
                    simpleClassName,
                    "An error occurred",
                    e
                )
                AuthResult.Error(
                    ErrorModel(
                        errorStatus = ErrorModel.ErrorStatus.UNKNOWN,
                        message = e.message,
                        errorType = ErrorType.INTERNAL_ERROR,
                        exception = e
                    )
                )
            }
        } catch (e: GetCredentialException) {
            // Maps credential retrieval failures to TYPE_GET_CREDENTIAL_EXCEPTION with a fixed
            // message.
            ViewStyler.logException(simpleClassName, "Failed to get credential", e)
            return AuthResult.Error(
                ErrorModel(
                    errorStatus = ErrorModel.ErrorStatus.TYPE_GET_CREDENTIAL_EXCEPTION,
                    message = "Failed to get credential",
                    errorType = ErrorType.INTERNAL_ERROR,
                    exception = e
                )
            )
        }
    }
}
