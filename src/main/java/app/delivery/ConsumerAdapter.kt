/*
 * Adapts a Kotlin lambda to an RxJava Consumer, and accept forwards each item unchanged.
 */
package app.delivery

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(val type: Int, val callback: (T)->Unit): Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}
