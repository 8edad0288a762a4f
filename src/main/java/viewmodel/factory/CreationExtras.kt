package viewmodel.factory

/**
 * Extra values handed to a view model's factory, keyed by what they are.
 */
abstract class CreationExtras {
    val map: MutableMap<Any, Any?> = LinkedHashMap()

    /** No extras. */
    object Empty : CreationExtras()
}
