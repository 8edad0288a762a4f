package app.collections

public fun <K, V> Map<out K, V>.__toList(): List<Pair<K, V>> {
  // Fast path: Avoid iterator allocation if possible
  if (this.size == 0) return emptyList()
  // One iterator serves the single-entry check and the full copy.
  val firstEntry = this.entries.iterator()
  if (!firstEntry.hasNext()) return emptyList()
  val first = firstEntry.next()
  if (!firstEntry.hasNext()) {
    // A single entry yields an immutable one-element list.
    return listOf(first.key to first.value)
  }
  // At least two entries: add the first, then loop over the rest
  val list = ArrayList<Pair<K, V>>(this.size)
  list.add(first.key to first.value)
  do {
    val e = firstEntry.next()
    list.add(e.key to e.value)
  } while (firstEntry.hasNext())
  return list
}
