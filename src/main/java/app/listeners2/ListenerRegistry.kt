/*
 * Stores permission callbacks in insertion order without duplicates; removal is final, so
 * subclasses cannot override it.
 */
package app.listeners2

abstract class ListenerRegistry : PermissionRequester {
    val listeners = LinkedHashSet<PermissionRequester.PermissionCallback>()

    final override fun removeListener(listener: PermissionRequester.PermissionCallback) {
        listeners.remove(listener)
    }
}
