/*
 * Wraps SimplePool so that acquire and release each run under one private lock, keeping release's
 * duplicate check and insert from interleaving across threads.
 */
package pool

/**
 * Synchronized pool.
 */
class SynchronizedPool<T : Any>(
    maxPoolSize: Int,
) : SimplePool<T>(maxPoolSize) {
    private val lock = Any()

    override fun acquire(): T? =
        synchronized(lock) {
            super.acquire()
        }

    override fun release(instance: T): Boolean =
        synchronized(lock) {
            super.release(instance)
        }
}
