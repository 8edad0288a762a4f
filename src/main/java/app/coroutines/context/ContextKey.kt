/*
 * Keys an element subtype under a base key and resolves any chain of base keys to its root.
 */
package app.coroutines.context

import kotlin.coroutines.CoroutineContext

public abstract class ContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?,
) : CoroutineContext.Key<E> {

    /**
     * A base that is itself a ContextKey yields that key's own root, so every level reports the
     * same one.
     */
    public val topmostKey: CoroutineContext.Key<*> =
        when (baseKey) {
            is ContextKey<*, *> -> baseKey.topmostKey
            else -> baseKey
        }
}
