/*
 * Room DAO for the CartItem table. It can read all rows, insert with replacement, clear the table,
 * or delete one skuId's rows.
 */
package cart

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CartItemDao {
    @Query("SELECT * FROM `CartItem` ")
    suspend fun getAll(): List<CartItem>

    /**
     * REPLACE deletes a conflicting row before inserting, and the Long returned is the inserted
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sku: CartItem): Long

    @Query("DELETE FROM `CartItem`")
    suspend fun clear()

    @Query("DELETE FROM `CartItem` WHERE `skuId` = :skuId")
    suspend fun deleteBySkuId(skuId: Int)

}
