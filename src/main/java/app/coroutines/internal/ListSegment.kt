package app.coroutines.internal

/**
 * A node of the segment list walked by AppUtils.findSegment; segments are ordered by [id].
 */
abstract class ListSegment(
    val id: Long,
    prev: ListSegment?
) : LockFreeLinkedListNode2<ListSegment>(prev)
