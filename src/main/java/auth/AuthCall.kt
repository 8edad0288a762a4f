package auth

import com.velroren.android.core.socialAuth.AuthResult

/**
 * One sign-in attempt with an outside provider; resolve turns the provider's answer into a
 * token or an error.
 */
interface AuthCall {
    suspend fun resolve(): AuthResult<Any>
}
