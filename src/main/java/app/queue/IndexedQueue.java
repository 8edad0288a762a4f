/*
 * Indexed sequence that can also be disposed of as an RxJava Disposable.
 */
package app.queue;

import io.reactivex.disposables.Disposable;

public interface IndexedQueue<T> extends IndexedSequence<T>, Disposable {
}
