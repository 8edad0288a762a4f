/*
 * Wraps an iterator so each element comes paired with its zero-based position, counting up from 0.
 */
package app.collections

public class IndexedIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index: Int = 0

    public final override fun hasNext(): Boolean {
        return this.iterator.hasNext()
    }

    public final override fun next(): IndexedValue<T> {
        // Post-increment hands out the current index, then advances it.
        val current = this.index++
        // The counter wrapped past Int.MAX_VALUE
        if (current < 0) throw ArithmeticException()
        return IndexedValue(current, this.iterator.next())
    }
}
