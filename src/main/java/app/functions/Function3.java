/*
 * Three-argument callable: invoke(p1, p2, p3) returns a value of type R.
 */
package app.functions;

import kotlin.Function;

public interface Function3<P1, P2, P3, R> extends Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
