package app.db

/**
 * A compiled statement whose placeholders take values; indices start at 1.
 */
interface SqlStatement {
    fun bindNull(index: Int)
    fun bindBlob(value: ByteArray, index: Int)
    fun bindDouble(value: Double, index: Int)
    fun bindLong(index: Int, value: Long)
    fun bindString(index: Int, value: String)
}
