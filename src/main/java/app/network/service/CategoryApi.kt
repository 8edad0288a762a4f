package app.network.service

import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.CategoryWithMediaDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import retrofit2.http.GET
import retrofit2.http.Path

internal interface CategoryApi {
    /**
     * Cursor-paged like brands; the value must be non-null and reserved characters such as '/' are
     * percent-encoded.
     */
    @GET("category/{cursor}")
    suspend fun getCategories(@Path("cursor") cursor: String): BaseDAO<ItemContainer<Category.WithMedia>, ItemContainerDAO<Category.WithMedia, CategoryWithMediaDAO>>
}

