package auth

/**
 * Told when the signed-in user changes; isSuccess is true when a user is now signed in.
 */
fun interface AuthListener {
    fun onAuthChanged(isSuccess: Boolean)
}
