/*
 * Indexed sequence that is also a Reactive Streams subscription, with request and cancel.
 */
package app.queue;

import org.reactivestreams.Subscription;

public interface IndexedStream<T> extends IndexedSequence<T>, Subscription {
}
