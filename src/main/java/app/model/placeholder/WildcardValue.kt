/*
 * A ValueSource whose value is always "_"; equality compares only that value, so all instances are
 * equal and share one hash.
 */
package app.model.placeholder

class WildcardValue : ValueSource {

    override val value: String = "_"

    override fun toString() = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WildcardValue) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int = value.hashCode()
}
