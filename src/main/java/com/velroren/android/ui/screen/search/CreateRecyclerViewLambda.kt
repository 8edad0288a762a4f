/*
 * A singleton no-argument function object whose invocation does nothing.
 */
package com.velroren.android.ui.screen.search

object CreateRecyclerViewLambda: () -> Unit {
    override fun invoke() {

    }
}
