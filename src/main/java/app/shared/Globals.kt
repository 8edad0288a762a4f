package app.shared

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * Values shared by the whole process.
 */
object Globals {
    /** The Koin that the application started, or null before it starts. */
    val koin: Koin?
        get() = GlobalContext.getOrNull()
}
