/*
 * Keeps a binary min-heap ordered by compareTo in a growable array, with every mutation done under
 * the object's monitor, while the size sits in an atomic field so size can be read without the
 * lock. add appends and sifts up; remove and removeAtImpl move the last element into the gap and
 * sift it up or down; swap keeps each node's index equal to its array slot.
 */
package app.coroutines.internal

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ThreadSafeHeap<T> where T : HeapNode, T : Comparable<in T> {
    @Volatile
    private var _size = 0

    var items: Array<T?>? = null

    fun add(node: kotlinx.coroutines.i_2.c_2): Unit = synchronized(this) {
        node.c(this as kotlinx.coroutines.i_2.d_2)
        var a = items

        if (a == null) {
            // Starts at capacity 4; when full, copyOf doubles it, so the fifth add grows the array
            // from 4 to 8.
            a = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = a
        } else if (size >= a.size) {
            a = a.copyOf(size * 2)
            items = a
        }

        val j = size
        sizeUpdater.set(this, j + 1)

        a[j] = node as T
        node.b = j
        siftUp(j)
    }

    val size: Int
        get() = sizeUpdater.get(this)

    fun peek(): T? = synchronized<T?>(this) { items?.get(0) }

    fun remove(node: HeapNode) {
        synchronized(this) {
            if (node.heap != null) removeAtImpl(node.index)
        }
    }

    // return removed node
    fun removeAtImpl(index: Int): T {
        // Callers must hold the lock, as remove does. Example: size 5, index 1: size drops to 4,
        // slot 4 is swapped into slot 1 and re-sifted, and the old node now in slot 4 is returned
        // with index -1.
        val a = items!!
        sizeUpdater.set(this, size - 1)
        var i = index

        if (i < size) {
            swap(i, size)
            val j = (i - 1) / 2
            if (i > 0 && a[i]!!.compareTo(a[j]!!) < 0) {
                swap(i, j)
                siftUp(j)
            } else loop@ while (true) {
                var l = 2 * i + 1
                if (l >= size) break
                val items = items!!
                val r = l + 1
                if (r < size && items[r]!!.compareTo(items[l]!!) < 0) l = r
                if (items[i]!!.compareTo(items[l]!!) <= 0) break
                swap(i, l)
                i = l
            }
        }

        return a[size]!!.also { node ->
            val newNode = node
            newNode.heap = null
            newNode.index = -1
            a[size] = null
        }
    }

    fun siftUp(index: Int) {
        var i = index

        while (i > 0) {
            val a = items!!
            val j = (i - 1) / 2
            if (a[j]!!.compareTo(a[i]!!) <= 0) return
            swap(i, j)
            i = j
        }
    }

    fun swap(i: Int, j: Int) {
        val a = items!!
        val ai = a[i]!!
        val aj = a[j]!!
        a[i] = aj
        a[j] = ai
        ai.index = j
        aj.index = i
    }

    companion object {
        val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(
            ThreadSafeHeap::class.java, "_size")
    }
}
