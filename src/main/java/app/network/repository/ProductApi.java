/*
 * Product catalogue calls as Kotlin suspend functions returning ApiResult. They cover filter and
 * sort options, detail by product id, a summary narrowed by product and SKU id, and filtered
 * search or listing.
 */
package app.network.repository;

import com.velroren.android.entity.model.FilterAndSort;
import com.velroren.android.entity.model.FilterAndSortOptions;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.Product;
import com.velroren.android.entity.model.ProductContainer;

import kotlin.coroutines.Continuation;
import app.result.ApiResult;

public abstract interface ProductApi
{
  public abstract Object getFilterAndSortOptions(Continuation<? super ApiResult<FilterAndSortOptions>> continuation);
  
  public abstract Object getProductDetail(String productId, Continuation<? super ApiResult<Product.Detail>> continuation);
  
  public abstract Object getProductSummary(String productId, String skuId, Continuation<? super ApiResult<Product.Summary>> continuation);
  
  /**
   * Search combines free text with a FilterAndSort and answers with a ProductContainer.
   * listProducts below takes the filter alone and returns a plain ItemContainer of Product.
   */
  public abstract Object searchProducts(String query, FilterAndSort filterAndSort, Continuation<? super ApiResult<ProductContainer>> continuation);
  
  public abstract Object listProducts(FilterAndSort filterAndSort, Continuation<? super ApiResult<ItemContainer<Product>>> continuation);
}
