package listing

/** A recycled cell that drops its subscriptions before it is bound again. */
interface Clearable {
    fun clearSubscriptions()
}
