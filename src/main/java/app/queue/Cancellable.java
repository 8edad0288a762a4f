/*
 * Reactive Streams subscriber that also reports a done flag through isDone.
 */
package app.queue;

import org.reactivestreams.Subscriber;

public interface Cancellable<T> extends Subscriber<T> {
    boolean isDone();
}
