package app.collections

import java.util.AbstractCollection
import java.util.AbstractList
import java.util.RandomAccess

/**
 * Collections go through the bulk addAll in one call; any other Iterable is added one element at a
 * time.
 */
public fun <T> AbstractCollection<T>.addAll(elements: Iterable<T>): Unit {
    if (elements is Collection) {
        this.addAll(elements)
        return
    }
    for (item in elements) this.add(item)
}

public fun <T> ArrayList<T>.addAll(elements: Array<out T>): Unit {
    this.addAll(elements.asList())
}

// Removes every element for which the predicate returns [value]; reports whether anything was removed.
public fun <T> MutableIterable<T>.removeMatching(predicate: (T) -> Boolean, value: Boolean): Boolean {
  var result = false
  val it = this.iterator()
  while (it.hasNext()) {
    if (predicate(it.next()) == value) {
      it.remove()
      result = true
    }
  }
  return result
}

public fun <T> AbstractList<T>.removeAllIndexed(predicate: (T) -> Boolean): Unit {
  if (this !is RandomAccess) {
    this.removeMatching(predicate, true)
    return
  }
  // Move the kept elements to the front, then trim the tail
  var writeIndex = 0
  // Shifts kept elements forward in one pass, e.g. [a,b,c,d] dropping b and d leaves writeIndex 2.
  for (readIndex in 0..this.lastIndex) {
    val element = this[readIndex]
    if (!predicate(element)) {
      if (writeIndex != readIndex) this[writeIndex] = element
      writeIndex++
    }
  }
  if (writeIndex < size) {
    // Removing from the end down means no remaining element has to shift.
    for (i in this.lastIndex downTo writeIndex) this.removeAt(i)
  }
}
