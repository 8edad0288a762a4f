package yk

/**
 * Iterates channel elements; hasNext can suspend, next cannot.
 */
interface ChannelIterator<out E> {
    public suspend operator fun hasNext(): Boolean
    public operator fun next(): E
}
