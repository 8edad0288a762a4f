package app.work.constraints

import l2.h_2

/**
 * The tag is computed once, at object initialization, and shared by all readers.
 */
object WorkConstraintsTags {

    // Logger tag carrying the work library prefix
    @JvmField
    val ConstraintsProviderLoggerTag: String = h_2.f("WorkConstraintsTracker")

}
