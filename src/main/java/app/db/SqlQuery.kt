package app.db

/**
 * An SQL statement with the arguments that it binds.
 */
interface SqlQuery {
    val sql: String

    /** Binds the query's arguments to [statement]. */
    fun bindTo(statement: SqlStatement)
}
