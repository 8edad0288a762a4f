package app.koin

import app.shared.Globals
import org.koin.core.Koin

/**
 * a component class interface
 */
public interface KoinComponent {

    /**
     * Your current [Koin] instance
     */
    public val koin: Koin
        get() = Globals.koin ?: error("KoinApplication has not been started")
}
