/*
 * Room database for the cart, holding a single CartItem table keyed by skuId, with a count and a
 * price per row. createOpenHelper passes a schema delegate at version 3 to the configured SQLite
 * helper factory. Room calls that delegate to create, drop, open, migrate and validate the table.
 * clearAllTables and the invalidation tracker cover only CartItem. cartDao lazily builds one
 * CartItemDaoImpl and shares it.
 */
package com.velroren.android.cart

import androidx.room.util.dropFtsSyncTriggers
import androidx.room.migration.AutoMigrationSpec
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteOpenHelper
import cart.CartItemDao
import cart.CartItemDaoImpl
import java.util.Arrays
import java.util.Collections

class CartDatabase_Impl : CartDatabase() {
    @JvmField
    @Volatile
    var _cartDao: CartItemDaoImpl? = null

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The delegate's argument is the schema version. The two strings after the delegate are
        // identity hashes that Room compares with the value stored in room_master_table to detect
        // a schema mismatch.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
            public override fun createAllTables(db: SupportSQLiteDatabase) {
                // skuId is the primary key, so a second row for the same SKU conflicts instead of
                // being added as a duplicate; all three columns reject NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CartItem` (`skuId` INTEGER NOT NULL, `count` INTEGER NOT NULL, `price` REAL NOT NULL, PRIMARY KEY(`skuId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on a fixed id keeps room_master_table at exactly one row
                // holding the current identity hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f5035d41236a25f5d3a56a40c20666c')")
            }

            // Drops CartItem, then reports a destructive migration to every registered callback in
            // list order; mCallbacks can be null when no callbacks were registered.
            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `CartItem`")
                val _callbacks: List<RoomDatabase.Callback>? = this@CartDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    val _size = _callbacks.size
                    for (_i in 0 until _size) {
                        _callbacks[_i].onDestructiveMigration(db)
                    }
                }
            }

            public override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks: List<RoomDatabase.Callback>? = this@CartDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    val _size = _callbacks.size
                    for (_i in 0 until _size) {
                        _callbacks[_i].onCreate(db)
                    }
                }
            }

            public override fun onOpen(db: SupportSQLiteDatabase) {
                // The database is stored and the invalidation tracker initialized before the
                // callbacks are notified, so both are in place when the callbacks run.
                this@CartDatabase_Impl.mDatabase = db
                this@CartDatabase_Impl.internalInitInvalidationTracker(db)
                val _callbacks: List<RoomDatabase.Callback>? = this@CartDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    val _size = _callbacks.size
                    for (_i in 0 until _size) {
                        _callbacks[_i].onOpen(db)
                    }
                }
            }

            public override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Removes full-text-search sync triggers before a migration; the schema shown
                // declares no FTS tables.
                dropFtsSyncTriggers(db)
            }

            public override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Builds the expected CartItem layout and compares it with what TableInfo.read finds
            // in the file. Any difference in columns, types, nullability, key position, foreign
            // keys or indices fails with a message showing both.
            public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsCartItem: HashMap<String, TableInfo.Column> = HashMap<String,
                        TableInfo.Column>(3)
                // The fourth argument is the primary-key position: skuId is 1, the first key
                // column, while count and price are 0, meaning they are not part of the key.
                _columnsCartItem.put("skuId", TableInfo.Column("skuId", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCartItem.put("count", TableInfo.Column("count", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCartItem.put("price", TableInfo.Column("price", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCartItem: HashSet<TableInfo.ForeignKey> =
                        HashSet<TableInfo.ForeignKey>(0)
                val _indicesCartItem: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoCartItem: TableInfo = TableInfo("CartItem", _columnsCartItem,
                        _foreignKeysCartItem, _indicesCartItem)
                val _existingCartItem: TableInfo = TableInfo.read(db, "CartItem")
                if (!_infoCartItem.equals(_existingCartItem)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "CartItem(cart.CartItem).\n" +
                                    " Expected:\n" + _infoCartItem + "\n" +
                                    " Found:\n" + _existingCartItem)
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "5f5035d41236a25f5d3a56a40c20666c", "4f60a99b6e4dd5aa6bb62d9ce408eb5a")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                        .callback(_openCallback)
                .build()
        // The helper comes from the factory in config, so the underlying SQLite implementation is
        // whatever the database builder supplied.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Empties the CartItem table inside a transaction, then reclaims the space once the transaction
     * has ended.
     */
    override fun clearAllTables() {
        // Refuses to run on the main thread, because the delete, checkpoint and VACUUM below all
        // block.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `CartItem`")
            super.setTransactionSuccessful()
        } finally {
            // endTransaction runs even if the delete throws, so the transaction is never left
            // open.
            super.endTransaction()
            // A full WAL checkpoint writes pending pages back to the main database file before any
            // VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM is skipped while a transaction is still open, for example when this call is
            // nested inside an outer transaction, because SQLite rejects VACUUM inside a
            // transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * No shadow tables or views are mapped, so observers are notified only for writes to CartItem.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
            HashMap<String, String>(0), HashMap<String, Set<String>>(0), "CartItem")

    /**
     * This database uses neither auto-migrations nor auto-migration spec classes; both lookups
     * return empty collections.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> =
            HashSet<Class<out AutoMigrationSpec>>()

    override fun getAutoMigrations(autoMigrationSpecs:
            Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: List<Migration> = Arrays.asList(*arrayOf<Migration>())
        return _autoMigrations
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
                List<Class<*>>>()
        // CartItemDao is registered as needing no type converters.
        _typeConvertersMap.put(CartItemDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * Double-checked locking: an existing DAO is returned without taking the lock. Otherwise the
     * null check is repeated inside synchronized(this), so two threads racing on the first call
     * still end up sharing one CartItemDaoImpl.
     */
    override fun cartDao(): CartItemDao {
        if (_cartDao != null) {
            return _cartDao!!
        } else {
            synchronized(this) {
                if(_cartDao == null) {
                    _cartDao = CartItemDaoImpl(this)
                }
                return _cartDao!!
            }
        }
    }
}
