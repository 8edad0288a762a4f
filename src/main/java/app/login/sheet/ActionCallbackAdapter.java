package app.login.sheet;

import app.functions.Function0;

import app.lang.Unit;

/**
 * Only invokeCallback reaches the callback; onDismiss does nothing.
 */
public final class ActionCallbackAdapter implements AccountActionListener {
    public final Function0<Unit> callback;

    public ActionCallbackAdapter(Function0<Unit> callback) { this.callback = callback; }

    @Override public void onDismiss() { /* noop */ }
    @Override public void invokeCallback() { callback.invoke(); }
}
