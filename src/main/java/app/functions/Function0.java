/*
 * Zero-argument callable whose invoke() returns a value of type R.
 */
package app.functions;

import kotlin.Function;

public interface Function0<R> extends Function<R> {
    R invoke();
}
