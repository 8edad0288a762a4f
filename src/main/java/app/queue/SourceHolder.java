/*
 * Gives access to an untyped Reactive Streams Publisher through getSource.
 */
package app.queue;

import org.reactivestreams.Publisher;

public interface SourceHolder<T> {
    Publisher getSource();
}
