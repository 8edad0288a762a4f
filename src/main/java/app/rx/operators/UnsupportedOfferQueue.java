/*
 * Base IndexedQueue whose offer always throws; subclasses supply the remaining queue methods.
 */
package app.rx.operators;

import app.queue.IndexedQueue;

public abstract class UnsupportedOfferQueue<T> implements IndexedQueue<T> {
    @Override public final boolean offer(T t) { throw new UnsupportedOperationException("Should not be called"); }
}
