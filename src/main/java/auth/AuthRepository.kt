package auth

import app.model.Authentication
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The session shared by every AuthenticationManager: the managers are built per lookup, this holder
 * once, so all of them see the same token, profile and listeners.
 */
class AuthRepository {
    val authentication = MutableStateFlow<Authentication?>(null)

    // False until the stored session has been read from the preferences.
    @Volatile
    var loaded = false

    val listeners = CopyOnWriteArrayList<AuthListener>()
}
