package ui.base

import auth.AuthListener
import auth.AuthenticationManager
import java.io.Closeable

/**
 * A registration token for an authentication listener.
 *
 * When closed, it removes the [listener] from the [owner] authentication manager.
 *
 * @property owner The [AuthenticationManager] the listener is registered with.
 * @property listener The specific [AuthListener] being registered.
 *
 * @see Closeable
 * @see AuthenticationManager.removeAuthListener
 */
class AuthListenerRegistration (
    val owner: AuthenticationManager,
    val listener: AuthListener
): Closeable {

    /**
     * Unregisters the associated authentication listener from the [owner].
     */
    override fun close() = owner.removeAuthListener(listener)
}
