package app.core.codec

/** One account offered by an account source; a fixed entry cannot be changed. */
interface AccountEntry {
    fun isFixed(): Boolean
}
