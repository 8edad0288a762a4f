package app.network.service

import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.FilterAndSortOptionsDAO
import com.velroren.android.network.model.dao.ProductContainerDAO
import com.velroren.android.network.model.dao.ProductDetailDAO
import com.velroren.android.network.model.dao.ProductSummaryDAO
import com.velroren.android.network.model.dto.FilterAndSortDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface ProductApi {
    /**
     * Both values are Strings, so swapped arguments still compile; the path puts the country code
     * first.
     */
    @GET("product/summary/country/{countryCode2}/{productId}")
    suspend fun getProductSummary(@Path("countryCode2") countryCode2: String, @Path("productId") productId: String): BaseDAO<Product.Summary, ProductSummaryDAO>

    /**
     * This GET and the POST in getProducts share the product/{x} shape; only the method and the
     * filter body tell them apart.
     */
    @GET("product/{id}")
    suspend fun getProduct(@Path("id") id: String): BaseDAO<Product.Detail, ProductDetailDAO>

    @POST("product/{cursor}")
    suspend fun getProducts(@Path("cursor") cursor: String, @Body body: FilterAndSortDTO?): BaseDAO<ProductContainer, ProductContainerDAO>

    /**
     * Literal segment; the same GET shape as getProduct called with id "filter-sort".
     */
    @GET("product/filter-sort")
    suspend fun getFilterSortOptions(): BaseDAO<FilterAndSortOptions, FilterAndSortOptionsDAO>
}

