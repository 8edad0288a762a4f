/*
 * Token kinds returned by sign-in; IdToken holds a raw ID token string.
 */
package com.velroren.android.core.socialAuth

sealed class Token {
    class IdToken(val token: String) : Token()
}
