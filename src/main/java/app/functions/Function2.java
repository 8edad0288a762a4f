package app.functions;

import app.lang.BaseFunction;

/**
 * Function of two inputs P1 and P2, returning R.
 */
public interface Function2<P1, P2, R> extends BaseFunction<R> {
    R invoke(P1 p1, P2 p2);
}
