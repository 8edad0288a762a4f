/*
 * Room DAO for skuCount rows holding SkuCount entities. It can list all rows, insert with
 * replacement on conflict, clear the table, or delete by skuId.
 */
package cart

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velroren.android.entity.model.SkuCount

@Dao
interface SkuCountDao{
    @Query("SELECT * FROM skuCount")
    suspend fun getAll(): List<SkuCount>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sku: SkuCount): Long

    @Query("DELETE FROM skuCount")
    suspend fun clear()

    @Query("DELETE FROM skuCount WHERE skuId = :skuId")
    suspend fun deleteBySkuId(skuId: Int)

}
