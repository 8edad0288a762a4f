package app.functions;

import app.lang.BaseFunction;

/**
 * Callback with no arguments; AccountView uses it for click and retry actions.
 */
public interface Function0<R> extends BaseFunction<R> {
    R invoke();
}
