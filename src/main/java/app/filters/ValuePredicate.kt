package app.filters

/** Tells whether a value passes. */
interface ValuePredicate<T> {
    fun test(t: T?): Boolean
}
