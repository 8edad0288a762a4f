package app.functions;

import app.lang.BaseFunction;

/**
 * Function of one input P1, returning R.
 */
public interface Function1<P1, R> extends BaseFunction<R> {
    R invoke(P1 p1);
}
