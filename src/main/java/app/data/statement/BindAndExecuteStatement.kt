/*
 * Runs a shared Room update or delete statement: execute acquires it, has the subclass bind
 * params, executes it, and releases it even if binding or execution throws.
 */
package app.data.statement

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

abstract class BindAndExecuteStatement(
  database: RoomDatabase,
  // Every variant is built the same way.
  variant: Int,
) : SharedSQLiteStatement(database) {

  abstract fun bind(statement: SupportSQLiteStatement, params: Any?)

  fun execute(params: Any?) {
    val stmt = acquire()
    try {
      bind(stmt, params)
      stmt.executeUpdateDelete()
    } finally {
      release(stmt)
    }
  }
}
