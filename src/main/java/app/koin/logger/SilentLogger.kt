/*
 * Threshold NONE, and logMessage discards whatever still passes the filter.
 */
package app.koin.logger

import org.koin.core.logger.Level

class SilentLogger : Logger2(Level.NONE) {
    override fun logMessage(msg: String, level: Level) = Unit
}
