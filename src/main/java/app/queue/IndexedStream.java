package app.queue;

import app.reactive.UpstreamHandle;

/**
 * An IndexedSequence that is also an UpstreamHandle; it adds no members.
 */
public interface IndexedStream<T> extends IndexedSequence<T>, UpstreamHandle {
}
