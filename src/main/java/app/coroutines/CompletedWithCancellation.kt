/*
 * Pairs a result with a cancellation callback and gives value equality over both fields.
 */
package app.coroutines

internal class CompletedWithCancellation(
    val onCancellation: (Throwable) -> Unit,
    val result: Any?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompletedWithCancellation) return false
        if (result != other.result) return false
        if (onCancellation != other.onCancellation) return false
        return true
    }

    /**
     * Matches equals. A null result adds 0, so the hash is then just the callback's hash;
     * otherwise the result hash times 31 is added.
     */
    override fun hashCode(): Int {
        val resultHash = (result?.hashCode() ?: 0) * 31
        return onCancellation.hashCode() + resultHash
    }

    override fun toString(): String =
        "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"

}
