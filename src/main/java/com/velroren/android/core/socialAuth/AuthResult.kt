/*
 * Result wrapper: Data carries an optional payload, Error an ErrorModel.
 */
package com.velroren.android.core.socialAuth

sealed class AuthResult<T> {
    data class Data<T>(val data: T? = null) : AuthResult<T>()
    data class Error<T>(val errorObject: ErrorModel) : AuthResult<T>()
}
