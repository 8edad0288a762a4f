package yk

/**
 * Wraps a channel outcome in value, which is either an element or a Failed marker; Closed is a
 * Failed that carries its cause. Equality and hashing go by value alone.
 */
public class ChannelResult<out T: Any?>(value: Any?) {
    val value: Any?

    init { this.value = value }

    override fun equals(other: Any?): Boolean {
        var isEqual = false
        if (other is ChannelResult<*>) {
            if (value == other.value) {
                isEqual = true
            }
        }
        return isEqual
    }

    /**
     * A Closed value prints as it is, for example "Closed(null)". Anything else is wrapped, so 5
     * prints "Value(5)".
     */
    override fun toString() = value.takeIf { it is Closed }?.toString() ?: "Value($value)"
    override fun hashCode(): Int = value?.hashCode() ?: 0

    public open class Failed
    {
        override fun toString(): String
        {
            return "Failed"
        }
    }

    public class Closed(val cause: Throwable?) : Failed() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0 through Kotlin's nullable hashCode.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    companion object {
        val FAILED: Failed = Failed()
    }
}
