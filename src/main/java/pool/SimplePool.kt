package pool

import androidx.core.util.Pools.Pool

open class SimplePool<T : Any>(
    maxPoolSize: Int,
) : Pool<T> {
    /**
     * Pool items array
     */
    private val items: Array<Any?>

    private var size = 0

    /**
     * Construct a pool with a given maxPoolSize. This specifies the maximum size of the pool.
     *
     * @param maxPoolSize The max pool size.
     *
     * @throws java.lang.IllegalArgumentException If the specified max pool size is less than
     * or equal to zero.
     */
    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxPoolSize)
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? =
        if (size > 0) {
            // Takes the most recently released instance (last in, first out) and clears its slot
            // so the pool keeps no reference to an item it handed out.
            val lastPooledIndex = size - 1
            val instance = items[lastPooledIndex]
            items[lastPooledIndex] = null
            size--
            instance as T
        } else {
            null
        }

    override fun release(instance: T): Boolean {
        // Releasing an instance that is already pooled throws IllegalStateException. The identity
        // scan costs O(size) on every release.
        check(!isInPool(instance)) { "Already in the pool!" }

        // When the pool is full, the instance is not stored and false is returned.
        return if (size < items.size) {
            items[size] = instance
            size++
            true
        } else {
            false
        }
    }

    private fun isInPool(instance: T): Boolean {
        val acquired = size
        for (i in 0 until acquired) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }
}
