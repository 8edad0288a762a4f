package app.queue;

import app.stream.StreamSubscriber;

/**
 * A stream subscriber that can also report whether it is done.
 */
public interface Cancellable<T> extends StreamSubscriber<T> {
    boolean isDone();
}
