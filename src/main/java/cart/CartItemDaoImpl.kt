/*
 * Implements CartItemDao by hand in the shape Room uses. Each call runs through
 * CoroutinesRoom.execute. The three writes run inside an explicit transaction, and getAll reads
 * through a cancellable cursor. Each call opens a Sentry child span when a parent span is active
 * and records OK or the exception on it. The insert adapter and the two delete statements are
 * built once in init and shared by every call. Each delete statement is acquired before use and
 * released in finally.
 */
package cart

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import io.sentry.Sentry
import io.sentry.SpanStatus
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class CartItemDaoImpl(
	val __db: RoomDatabase,
) : CartItemDao {
	/**
	 * Binds skuId, count and price to the three placeholders in the same order as the INSERT
	 * column list.
	 */
	val __insertAdapterOfCartItem: EntityInsertionAdapter<CartItem>

	/**
	 * A shared compiled statement. It must be released after each acquire so it can be reused.
	 */
	val __preparedStmtOfDeleteBySkuId: SharedSQLiteStatement

	val __preparedStmtOfClear: SharedSQLiteStatement

	init {
		this.__insertAdapterOfCartItem = object : EntityInsertionAdapter<CartItem>(__db) {
			protected override fun createQuery(): String = "INSERT OR REPLACE INTO `CartItem` (`skuId`,`count`,`price`) VALUES (?,?,?)"

			protected override fun bind(
				statement: SupportSQLiteStatement,
				entity: CartItem,
			) {
				statement.bindLong(1, entity.skuId.toLong())
				statement.bindLong(2, entity.count.toLong())
				statement.bindDouble(3, entity.price)
			}
		}
		this.__preparedStmtOfDeleteBySkuId = object : SharedSQLiteStatement(
			__db,
		) {
			override fun createQuery(): String {
				val _query: String = "DELETE FROM `CartItem` WHERE `skuId` = ?"
				return _query
			}
		}
		this.__preparedStmtOfClear = object : SharedSQLiteStatement(
			__db,
		) {
			override fun createQuery(): String {
				val _query: String = "DELETE FROM `CartItem`"
				return _query
			}
		}
	}

	/**
	 * The true argument asks CoroutinesRoom to run the block as a write in a transaction.
	 */
	override suspend fun insert(sku: CartItem): Long = CoroutinesRoom.execute(__db, true, Callable {
		// When no span is active, parentSpan and span are null, and every later span call is
		// skipped through ?.
		val parentSpan = Sentry.getSpan()
		val span = parentSpan?.startChild("db", "com.velroren.android.cart.CartItemDAO")
		__db.beginTransaction()
		try {
			val _result: Long = __insertAdapterOfCartItem.insertAndReturnId(sku)
			// Marking success before endTransaction commits the change. If an exception skips this
			// line, endTransaction rolls the transaction back.
			__db.setTransactionSuccessful()
			span?.setStatus(SpanStatus.OK)
			_result
		} catch (e: Exception) {
			span?.setStatus(SpanStatus.INTERNAL_ERROR)
			span?.setThrowable(e)
			// The exception is rethrown after it is recorded on the span, so the caller still sees
			// the failure.
			throw e
		} finally {
			__db.endTransaction()
			span?.finish()
		}
	})

	override suspend fun deleteBySkuId(skuId: Int): Unit = CoroutinesRoom.execute(__db, true, Callable {
		val parentSpan = Sentry.getSpan()
		val span = parentSpan?.startChild("db", "com.velroren.android.cart.CartItemDAO")
		val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteBySkuId.acquire()
		var _argIndex: Int = 1
		// Index 1 is the first ? in the DELETE.
		_stmt.bindLong(_argIndex, skuId.toLong())
		__db.beginTransaction()
		try {
			// A skuId with no rows simply affects 0 rows and raises no error.
			_stmt.executeUpdateDelete()
			__db.setTransactionSuccessful()
			span?.setStatus(SpanStatus.OK)
			Unit
		} catch (e: Exception) {
			span?.setStatus(SpanStatus.INTERNAL_ERROR)
			span?.setThrowable(e)
			throw e
		} finally {
			__db.endTransaction()
			span?.finish()
			// The statement is released after the transaction ends, on both success and failure.
			__preparedStmtOfDeleteBySkuId.release(_stmt)
		}
	})

	override suspend fun clear(): Unit = CoroutinesRoom.execute(__db, true, Callable {
		val parentSpan = Sentry.getSpan()
		val span = parentSpan?.startChild("db", "com.velroren.android.cart.CartItemDAO")
		val _stmt: SupportSQLiteStatement = __preparedStmtOfClear.acquire()
		__db.beginTransaction()
		try {
			_stmt.executeUpdateDelete()
			__db.setTransactionSuccessful()
			span?.setStatus(SpanStatus.OK)
			Unit
		} catch (e: Exception) {
			span?.setStatus(SpanStatus.INTERNAL_ERROR)
			span?.setThrowable(e)
			throw e
		} finally {
			__db.endTransaction()
			span?.finish()
			__preparedStmtOfClear.release(_stmt)
		}
	})

	override suspend fun getAll(): List<CartItem> {
		val _sql: String = "SELECT * FROM `CartItem` "
		// The 0 is the number of bound arguments, since the query has no placeholders.
		val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
		// This lets cancelling the calling coroutine abort the running query.
		val _cancellationSignal = CancellationSignal()
		return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable {
			val parentSpan = Sentry.getSpan()
			val span = parentSpan?.startChild("db", "com.velroren.android.cart.CartItemDAO")
			val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
			// The inner catch records an Exception on the span. The outer catch handles any
			// Throwable: it closes the cursor, finishes the span and releases the statement before
			// rethrowing. Both paths free the same resources.
			val _result: MutableList<CartItem> = try {
				try {
					val _columnIndexOfSkuId: Int = getColumnIndexOrThrow(_cursor, "skuId")
					val _columnIndexOfCount: Int = getColumnIndexOrThrow(_cursor, "count")
					val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
					// The list is sized to the row count, and an empty table gives an empty list.
					val _list: MutableList<CartItem> = ArrayList<CartItem>(_cursor.count)
					while (_cursor.moveToNext()) {
						val _item: CartItem
						val _tmpSkuId: Int = _cursor.getInt(_columnIndexOfSkuId)
						val _tmpCount: Int = _cursor.getInt(_columnIndexOfCount)
						val _tmpPrice: Double = _cursor.getDouble(_columnIndexOfPrice)
						// Values are passed by position: skuId, count, price.
						_item = CartItem(_tmpSkuId,_tmpCount,_tmpPrice)
						_list.add(_item)
					}
					_list
				} catch (e: Exception) {
					span?.setStatus(SpanStatus.INTERNAL_ERROR)
					span?.setThrowable(e)
					throw e
				}
			} catch (e: Throwable) {
				_cursor.close()
				span?.finish()
				_statement.release()
				throw e
			}
			_cursor.close()
			// Sets OK and finishes the span in one call, after the cursor is closed.
			span?.finish(SpanStatus.OK)
			_statement.release()
			_result
		})
	}
}
