/*
 * Describes why an auth step failed; every field has a default, so callers set only what they
 * know.
 */
package com.velroren.android.core.socialAuth

data class ErrorModel(
    val errorStatus: ErrorStatus = ErrorStatus.NONE,
    val message: String? = null,
    val errorType: ErrorType = ErrorType.NOT_DEFINED,
    val exception: Exception? = null
) {
    enum class ErrorStatus {
        TYPE_GOOGLE_ID_TOKEN_PARSING_EXCEPTION,
        TYPE_GET_CREDENTIAL_EXCEPTION,
        TYPE_SERVICE_CREATION_FAILED,
        UNKNOWN,
        NONE
    }
}
