package cart

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of the cart database (schema version 3): the count and unit price of one sku.
 */
@Entity(tableName = "CartItem")
data class CartItem(
    @PrimaryKey val skuId: Int,
    val count: Int,
    val price: Double,
)
