package cart

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema history of the cart database: version 1 kept skuCount(skuId, count), version 2 added the
 * price, version 3 moved the rows to the CartItem table.
 */
object CartMigrations {
    val migration1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Rows stored before prices were kept get 0 until the cart is refreshed.
            db.execSQL("ALTER TABLE `skuCount` ADD COLUMN `price` REAL NOT NULL DEFAULT 0")
        }
    }

    val migration2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `CartItem` (`skuId` INTEGER NOT NULL, `count` INTEGER NOT NULL, `price` REAL NOT NULL, PRIMARY KEY(`skuId`))")
            db.execSQL("INSERT OR REPLACE INTO `CartItem` (`skuId`, `count`, `price`) SELECT `skuId`, `count`, `price` FROM `skuCount`")
            db.execSQL("DROP TABLE IF EXISTS `skuCount`")
        }
    }
}
