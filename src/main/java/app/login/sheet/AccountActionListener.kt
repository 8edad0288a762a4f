package app.login.sheet

/**
 * Told how a login request ended: onAction once the user is logged in (at once when already
 * logged in), onDismissed when the login sheet is closed without logging in.
 */
fun interface AccountActionListener {

    fun onAction()

    fun onDismissed() {}
}
