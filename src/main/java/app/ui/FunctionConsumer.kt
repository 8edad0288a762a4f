package app.ui

import io.reactivex.functions.Consumer

/**
 * Adapts a lambda to an Rx Consumer by forwarding accept to it.
 */
class FunctionConsumer(
    val function: (Any?) -> Unit
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
