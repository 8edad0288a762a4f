package auth

import app.codec.GsonWrapper
import app.model.Authentication
import app.model.Profile
import app.prefs2.PrefsStore
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the session in AuthRepository and persists it as JSON in the preferences, so it survives a
 * restart.
 */
class AuthenticationManagerImpl(
    private val prefsStore: PrefsStore,
    private val gsonWrapper: GsonWrapper,
    private val authRepository: AuthRepository,
) : AuthenticationManager {

    override fun isLoggedIn(): Boolean = currentProfile() != null

    override fun currentProfile(): Profile? = getAuthentication()?.profile

    override fun getAuthentication(): Authentication? {
        if (!authRepository.loaded) {
            synchronized(authRepository) {
                if (!authRepository.loaded) {
                    // A stored value that no longer parses counts as no session.
                    authRepository.authentication.value = prefsStore.getString(AUTHENTICATION_KEY, null)?.let {
                        runCatching { gsonWrapper.gson.fromJson(it, Authentication::class.java) }.getOrNull()
                    }
                    authRepository.loaded = true
                }
            }
        }
        return authRepository.authentication.value
    }

    override fun getAuthToken(): String? = getAuthentication()?.token?.accessToken

    override fun getAuthState(): StateFlow<Authentication?> {
        getAuthentication()
        return authRepository.authentication
    }

    override fun authenticate(authentication: Authentication) {
        store(authentication)
    }

    override fun setProfile(profile: Profile) {
        getAuthentication()?.let { store(it.copy(profile = profile)) }
    }

    override fun logout() {
        store(null)
    }

    override fun addAuthListener(listener: AuthListener) {
        authRepository.listeners.add(listener)
    }

    override fun removeAuthListener(listener: AuthListener) {
        authRepository.listeners.remove(listener)
    }

    private fun store(authentication: Authentication?) {
        val previousUserId = getAuthentication()?.profile?.id
        synchronized(authRepository) {
            authRepository.authentication.value = authentication
            authRepository.loaded = true
        }
        if (authentication == null) {
            prefsStore.prefs.edit().remove(AUTHENTICATION_KEY).apply()
        } else {
            prefsStore.setString(AUTHENTICATION_KEY, gsonWrapper.toJson2(authentication))
        }
        // Listeners hear only of a change of user (sign-in, sign-out, another account), not of a
        // refreshed token.
        val userId = authentication?.profile?.id
        if (userId != previousUserId) {
            authRepository.listeners.forEach { it.onAuthChanged(userId != null) }
        }
    }

    companion object {
        private const val AUTHENTICATION_KEY = "authentication"
    }
}
