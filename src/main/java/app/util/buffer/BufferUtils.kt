package app.util.buffer

import okio.Buffer
import okio.Options
import okio.Segment

val HEX_DIGITS = "0123456789abcdef".toByteArray()

/**
 * length is the index of the line's '\n'; both are consumed. For "ab\r\n", length 3 reads "ab" and
 * skips 2.
 */
fun Buffer.readUtf8Line(length: Long): String {
  if (length > 0L) {
    val crIndex = length - 1L
    // A line ending in "\r\n" drops both bytes.
    if (this[crIndex] == 13.toByte()) {
      val line = readUtf8(crIndex)
      skip(2L)
      return line
    }
  }
  val line = readUtf8(length)
  skip(1L)
  return line
}

/**
 * Returns the matched option index without consuming bytes, or -1; with selectChunk, -2 when bytes
 * ran out first.
 */
fun Buffer.select(options: Options, selectChunk: Boolean): Int {
  val head = this.head ?: return if (selectChunk) -2 else -1
  var s: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit

  val trie = options.trie
  var pathIndex = 0
  var result = -1
  traverseTrie@ while (true) {
    val node = trie[pathIndex++]

    val prefixIndex = trie[pathIndex++]
    // An option ends at this node; keep it as the fallback if a longer match fails.
    if (prefixIndex != -1) {
      result = prefixIndex
    }
    if (s == null) break@traverseTrie

    var nextStep: Int
    var nextPos: Int

    if (node < 0) {
      // Scan: each following byte must match the trie in order.
      val selectLimit = pathIndex + node * -1
      while (true) {
        nextPos = pos + 1
        val byte = data[pos].toInt() and 0xff
        val nextIndex = pathIndex + 1
        if (byte != trie[pathIndex]) return result // Fail 'cause we found a mismatch.
        val eof = nextIndex == selectLimit
        if (nextPos == limit) {
          s = s!!.next!!
          nextPos = s.pos
          limit = s.limit
          data = s.data
          // Segments form a ring, so reaching head again means every byte was read.
          if (s === head) {
            if (!eof) break@traverseTrie // We were exhausted before the end of the SELECT.
            s = null // The select has been exhausted, but we expect bytes!
          }
        }

        if (eof) {
          nextStep = trie[nextIndex]
          break
        }
        pos = nextPos
        pathIndex = nextIndex
      }
    } else {
      nextPos = pos + 1
      val byte = data[pos].toInt() and 0xff
      val selectChoiceCount = node
      val selectChoicesOffset = pathIndex

      // 'byte' is the next byte we're looking to match. Search for it.
      var i = selectChoicesOffset
      val end = i + selectChoiceCount
      while (true) {
        if (i == end) return result // No matching choice. Fail!
        if (byte == trie[i]) {
          nextStep = trie[i + selectChoiceCount]
          if (nextPos == limit) {
            s = s!!.next!!
            nextPos = s.pos
            limit = s.limit
            data = s.data
            if (s === head) {
              s = null // No more bytes left to match.
            }
          }
          break
        }
        i++
      }
    }

    // If this is a leaf, we're done.
    if (nextStep >= 0) return nextStep

    // Follow the node and keep going!
    pathIndex = -nextStep
    pos = nextPos
  }

  return if (selectChunk) -2 else result
}
