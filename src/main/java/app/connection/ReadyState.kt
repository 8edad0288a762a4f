package app.connection

/** Something that can tell whether it is ready to be used. */
interface ReadyState {
    fun isReady(): Boolean
}
