/*
 * Retrofit suspend calls for products: a country-specific summary, full detail by id, a filtered
 * and sorted page of products, and the available filter and sort options. getFilterSortOptions
 * supplies the choices a caller can put into the FilterAndSortDTO that getProducts posts.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import com.velroren.android.entity.model.FilterAndSortOptions;
import com.velroren.android.entity.model.Product;
import com.velroren.android.entity.model.ProductContainer;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.FilterAndSortOptionsDAO;
import com.velroren.android.network.model.dao.ProductContainerDAO;
import com.velroren.android.network.model.dao.ProductDetailDAO;
import com.velroren.android.network.model.dao.ProductSummaryDAO;
import com.velroren.android.network.model.dto.FilterAndSortDTO;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProductApi {
    /**
     * Both path values are strings that Retrofit URL-encodes, the two-letter country code segment
     * coming before the product id.
     */
    @GET(value = "product/summary/country/{countryCode2}/{productId}")
    Object getProductSummary(@Path(value = "countryCode2") String countryCode2, @Path(value = "productId") String productId, Continuation<? super BaseDAO<Product.Summary, ProductSummaryDAO>> $completion);

    @GET(value = "product/{id}")
    Object getProduct(@Path(value = "id") String id, Continuation<? super BaseDAO<Product.Detail, ProductDetailDAO>> $completion);

    /**
     * The filter and sort choices travel in the POST body while the page cursor stays URL-encoded
     * in the path.
     */
    @POST(value = "product/{cursor}")
    Object getProducts(@Path(value = "cursor") String cursor, @Body FilterAndSortDTO body, Continuation<? super BaseDAO<ProductContainer, ProductContainerDAO>> $completion);

    @GET(value = "product/filter-sort")
    Object getFilterSortOptions(Continuation<? super BaseDAO<FilterAndSortOptions, FilterAndSortOptionsDAO>> $completion);


}
