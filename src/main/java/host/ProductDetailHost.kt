package host

/**
 * What the product detail screen offers its host: a hook when the screen is left, whether it is a
 * top-level screen, and closing the dialogs it opened.
 */
interface ProductDetailHost {
    fun onScreenExit()

    fun isTopLevel(): Boolean

    fun dismissDialogs()
}
