/*
 * Adapts a Kotlin no-argument callback to AccountActionListener: onAction runs the callback, and
 * onDismissed does nothing.
 */
package app.login.sheet;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ActionCallbackAdapter implements AccountActionListener {
    public final Function0<Unit> callback;

    public ActionCallbackAdapter(Function0<Unit> callback) { this.callback = callback; }

    @Override public void onDismissed() { /* noop */ }
    @Override public void onAction() { callback.invoke(); }
}
