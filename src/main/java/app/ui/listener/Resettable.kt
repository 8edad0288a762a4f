package app.ui.listener

/** A view that can go back to its first state, for example a carousel to its first page. */
interface Resettable {
    fun reset()
}
