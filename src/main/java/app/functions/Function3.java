package app.functions;

import app.lang.BaseFunction;

/**
 * Function of three inputs P1 to P3, returning R.
 */
public interface Function3<P1, P2, P3, R> extends BaseFunction<R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
