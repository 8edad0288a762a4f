/*
 * Simple queue plus getItem, which maps an index to an int, not to a T.
 */
package app.queue;

public interface IndexedSequence<T> extends SimpleQueue<T> {
    int getItem(int index);
}
