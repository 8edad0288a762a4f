/*
 * Singleton context element that is its own key; fold visits only itself, and get and minusKey
 * keep the standard single-element behaviour.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

internal object NoopContextElement : CoroutineContext.Element, CoroutineContext.Key<NoopContextElement> {
    override val key: CoroutineContext.Key<*>
        get() = this

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = super.get(key)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = super.minusKey(key)

}
