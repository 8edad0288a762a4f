/*
 * A coroutine context element with a key fixed at construction, whose fold applies the operation
 * once, to this element alone.
 */
package app.coroutines.context

import kotlin.coroutines.CoroutineContext

public abstract class ContextElement(
    final override val key: CoroutineContext.Key<*>,
) : CoroutineContext.Element {
    public override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)
}
