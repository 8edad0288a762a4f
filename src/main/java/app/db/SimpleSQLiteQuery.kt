/*
 * Wraps a fixed SQL string as a query with nothing to bind. It also offers a helper that binds an
 * array of values to a statement's parameters according to each value's runtime type.
 */
package app.db

import android.annotation.SuppressLint

/**
 * A simple query implementation that wraps a statement without any arguments.
 */
class SimpleSQLiteQuery(@JvmField val query: String) : SqlQuery {

    override val sql: String
        get() = query

    override fun bindTo(statement: SqlStatement) {
        // No-op.
    }
    object Binder {
        /**
         * Bind an array of args to a statement
         * @param statement the statement to access
         * @param bindArgs the list of args to bind
         */
        @SuppressLint("SyntheticAccessor")
        @JvmStatic
        fun bindArguments(statement: SqlStatement?, bindArgs: Array<out Any?>?) {
            // A null array leaves the statement untouched. If the array has any element, a null
            // statement fails at the first bind through the !! operator.
            if (bindArgs == null) {
                return
            }
            val size = bindArgs.size
            for (i in 0 until size) {
                val arg = bindArgs[i]
                // Parameters are numbered from 1, so bindArgs[0] goes to index 1.
                val index = i + 1
                // Float widens to double, and Int, Short, Byte and Boolean widen to long, with
                // true as 1 and false as 0. Any other type, such as a List, throws and leaves the
                // earlier arguments already bound.
                when (arg) {
                    null -> statement!!.bindNull(index)
                    is ByteArray -> statement!!.bindBlob(arg, index)
                    is Float -> statement!!.bindDouble(arg.toDouble(), index)
                    is Double -> statement!!.bindDouble(arg, index)
                    is Long -> statement!!.bindLong(index, arg)
                    is Int -> statement!!.bindLong(index, arg.toLong())
                    is Short -> statement!!.bindLong(index, arg.toLong())
                    is Byte -> statement!!.bindLong(index, arg.toLong())
                    is String -> statement!!.bindString(index, arg)
                    is Boolean -> statement!!.bindLong(index, (if (arg) 1 else 0).toLong())
                    else -> throw IllegalArgumentException(
                        "Cannot bind $arg at index $index Supported" +
                            " types: Null, ByteArray, Float, Double, Long, Int, Short, Byte," +
                            " String"
                    )
                }
            }
        }
    }
}
