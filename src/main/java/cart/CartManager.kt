package cart

import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.Sku
import com.velroren.android.entity.model.SkuCount
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.StateFlow
import relay.EventRelay

/**
 * The local cart: one count per sku, kept in memory and in the cart database.
 */
interface CartManager {
    fun getTotalCount(): StateFlow<Int>
    fun getSkuChanges(): PublishSubject<SkuCount>
    fun getCountChanges(): EventRelay<Int>

    suspend fun isEmpty(): Boolean
    fun containsSku(sku: Sku): Boolean
    fun getSkuCount(sku: Sku): Int
    fun getAll(): List<SkuCount>

    /**
     * Adds count to the sku; false, and no change, when the result would pass the buy limit.
     */
    suspend fun iterateSkuToCart(sku: Sku, count: Int): Boolean
    suspend fun remove(sku: Sku)
    suspend fun decreaseSku(sku: Sku, count: Int)
    suspend fun removeAll()
    suspend fun fixProblem(problem: Cart.Problem)

    /**
     * Loads the stored cart on first call; later calls return what is in memory.
     */
    suspend fun init(): Map<Int, SkuCount>
    suspend fun reOrder(list: ArrayList<Cart.Item>)
}
