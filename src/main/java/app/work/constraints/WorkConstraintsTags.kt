package app.work.constraints

import androidx.work.Logger

/**
 * The tag is computed once, at object initialization, and shared by all readers.
 */
object WorkConstraintsTags {

    // Logger tag carrying the work library prefix
    @JvmField
    val ConstraintsProviderLoggerTag: String = Logger.tagWithPrefix("WorkConstraintsTracker")

}
