/*
 * An immutable pair of an element and its position, as produced by IndexedIterator.
 */
package app.collections

public data class IndexedValue<out T>(public val index: Int, public val value: T)
