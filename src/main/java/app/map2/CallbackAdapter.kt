/*
 * Adapts one function into both a success listener and a value predicate.
 */
package app.map2

import app.callbacks.SuccessListener
import app.filters.ValuePredicate

class CallbackAdapter<T1, R>(private val function: (T1?) -> R) : SuccessListener<T1>, ValuePredicate<T1> {

    override fun onSuccess(t: T1?) {
        this.function.invoke(t)
    }

    override fun test(t: T1?): Boolean {
        // Throws ClassCastException if the function returns anything other than a Boolean.
        return function.invoke(t) as Boolean
    }
}
