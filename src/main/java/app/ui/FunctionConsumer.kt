package app.ui

import kj.c_2

/**
 * Adapts a lambda to c_2 by forwarding accept to it.
 */
class FunctionConsumer(
    val function: (Any?) -> Unit
) : c_2<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
