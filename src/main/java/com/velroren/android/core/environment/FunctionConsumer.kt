/*
 * Adapts a Kotlin lambda to an RxJava Consumer by forwarding each value.
 */
package com.velroren.android.core.environment

import io.reactivex.functions.Consumer

class FunctionConsumer(
    private val function: (Any) -> Unit,
) : Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
