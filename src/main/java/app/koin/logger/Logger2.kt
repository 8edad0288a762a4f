/*
 * Filters messages by a threshold level: log passes a message to logMessage only when its level is
 * at or above the threshold, and debugLazy builds the message only when DEBUG passes.
 */
package app.koin.logger

import kotlin.jvm.functions.Function0
import org.koin.core.logger.Level

abstract class Logger2(val level: Level) {

    fun debug(msg: String) = log(msg, Level.DEBUG)

    fun log(msg: String, level: Level) {
        if (this.level <= level) logMessage(msg, level)
    }

    abstract fun logMessage(msg: String, level: Level)

    fun debugLazy(msg: Function0<String>) {
        val level = Level.DEBUG
        if (isEnabled(level)) {
            log(msg.invoke(), level)
        }
    }

    fun isEnabled(level: Level): Boolean =
        this.level <= level
}
