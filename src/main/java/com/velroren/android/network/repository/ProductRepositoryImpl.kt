/*
 * Turns calls to the product service into ApiResult values that callers can branch on instead of
 * catching exceptions. Each single-request method follows the same pattern: it calls the service
 * and then checks the response envelope. Present data is mapped to a domain model, and missing or
 * EmptyDAO data becomes Empty with the server's meta message. Any thrown failure is sorted into
 * ApiError or NetworkError. listProducts builds on searchProducts, following pagination cursors
 * until the server reports no more pages, and stops at the first result that is not Data.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.network.service.ProductApi
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dto.map
import app.network.repository.ProductApi as ProductRepository
import app.json.JsonParser
import app.result.ApiResult
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps no state besides the injected service, so concurrent calls do not interfere with each
 * other at this level.
 */
internal class ProductRepositoryImpl(private val service: ProductApi) : ProductRepository {

    override suspend fun getFilterAndSortOptions(): ApiResult<FilterAndSortOptions> {
        return try {
            val result = service.getFilterSortOptions()
            // Widening to Any? lets the EmptyDAO check apply whatever type data is declared as, so
            // a placeholder payload is treated like an absent one.
            if (result.data != null && (result.data as Any?) !is EmptyDAO) {
                // The !! repeats a check already made, because result.data is read again as a
                // property; map() converts the transfer object into the domain type.
                ApiResult.Data((result.data!!.map()))
            } else {
                // The meta message from the envelope is passed through so the caller can show the
                // server's explanation for having nothing.
                ApiResult.Empty(result.meta.message)
            }
        } catch (throwable: Throwable) {
            // Cancellation must propagate unchanged; turning it into a NetworkError would hide the
            // cancellation from the coroutine's parent.
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            throwable.let {
                if (throwable is HttpException) {
                    //parse error json to backend custom class

                    val errorModel = try {
                        // Only an HTTP error response carries a body worth parsing; a missing
                        // response or body leaves errorModel null.
                        throwable.response()?.errorBody()?.source()?.let { source ->
                            JsonParser.fromJson(source.readUtf8(), BaseMetaDAO::class.java)
                        }
                    } catch (ex: Exception) {
                        // A body that is not the expected JSON must not throw out of the catch
                        // block, so it falls through to NetworkError.
                        null
                    }

                    // For example, a 4xx reply with a JSON meta block yields ApiError with that
                    // code and message, while an unparseable HTML error page yields NetworkError.
                    if (errorModel == null) {
                        ApiResult.NetworkError(throwable)
                    } else {
                        ApiResult.ApiError(
                            code = errorModel.meta.code,
                            message = errorModel.meta.message,
                        )
                    }

                } else {
                    // Non-HTTP failures, including connection errors and failures to parse a
                    // successful response, all land here.
                    ApiResult.NetworkError(throwable)
                }
            }
        }
    }

    /**
     * Fetches one page of search results; passing the cursor from a previous page's pagination
     * returns the page after it.
     */
    override suspend fun searchProducts(
        cursor: String?,
        filter: FilterAndSort?
    ): ApiResult<ProductContainer> {
        return try {
            // The service receives an empty string rather than null on the first page, and the
            // filter is mapped to its transfer form only when present.
            val result = service.getProducts(cursor ?: "", filter?.map())
            if (result.data != null && (result.data as Any?) !is EmptyDAO) {
                ApiResult.Data((result.data!!.map()))
            } else {
                ApiResult.Empty(result.meta.message)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            throwable.let {
                if (throwable is HttpException) {
                    //parse error json to backend custom class

                    val errorModel = try {
                        throwable.response()?.errorBody()?.source()?.let { source ->
                            JsonParser.fromJson(source.readUtf8(), BaseMetaDAO::class.java)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    if (errorModel == null) {
                        ApiResult.NetworkError(throwable)
                    } else {
                        ApiResult.ApiError(
                            code = errorModel.meta.code,
                            message = errorModel.meta.message,
                        )
                    }

                } else {
                    ApiResult.NetworkError(throwable)
                }
            }
        }
    }

    /**
     * Looks up a product's summary in the context of the given cart ID, with the same envelope and
     * error handling as the other calls.
     */
    override suspend fun getProductSummary(id: String, cartId: String): ApiResult<Product.Summary> {
        return try {
            val result = service.getProductSummary(id, cartId)
            if (result.data != null && (result.data as Any?) !is EmptyDAO) {
                ApiResult.Data((result.data!!.map()))
            } else {
                ApiResult.Empty(result.meta.message)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            throwable.let {
                if (throwable is HttpException) {
                    //parse error json to backend custom class

                    val errorModel = try {
                        throwable.response()?.errorBody()?.source()?.let { source ->
                            JsonParser.fromJson(source.readUtf8(), BaseMetaDAO::class.java)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    if (errorModel == null) {
                        ApiResult.NetworkError(throwable)
                    } else {
                        ApiResult.ApiError(
                            code = errorModel.meta.code,
                            message = errorModel.meta.message,
                        )
                    }

                } else {
                    ApiResult.NetworkError(throwable)
                }
            }
        }
    }

    /**
     * Returns the full product detail for one ID, classified the same way as the other single
     * requests.
     */
    override suspend fun getProductDetail(id: String): ApiResult<Product.Detail> {
        return try {
            val result = service.getProduct(id)
            if (result.data != null && (result.data as Any?) !is EmptyDAO) {
                ApiResult.Data((result.data!!.map()))
            } else {
                ApiResult.Empty(result.meta.message)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            throwable.let {
                if (throwable is HttpException) {
                    //parse error json to backend custom class

                    val errorModel = try {
                        throwable.response()?.errorBody()?.source()?.let { source ->
                            JsonParser.fromJson(source.readUtf8(), BaseMetaDAO::class.java)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    if (errorModel == null) {
                        ApiResult.NetworkError(throwable)
                    } else {
                        ApiResult.ApiError(
                            code = errorModel.meta.code,
                            message = errorModel.meta.message,
                        )
                    }

                } else {
                    ApiResult.NetworkError(throwable)
                }
            }
        }
    }

    /**
     * Gathers every page for the filter into one list; no page limit is applied, so the request
     * count depends entirely on the server's pagination flags.
     */
    override suspend fun listProducts(filter: FilterAndSort): ApiResult<ItemContainer<Product>> {
        val products = mutableListOf<Product>()

        var nextCursor: String? = null
        var isRequestAvailable = true
        // Keep requesting pages until the pagination reports no more results
        while (isRequestAvailable) {
            // The first request passes a null cursor, which searchProducts() sends as an empty string.
            // Later requests pass the cursor from the previous page.
            when (val result = searchProducts(nextCursor, filter)) {
                is ApiResult.ApiError -> {
                    // An error on any page discards the items already collected rather than
                    // returning a partial list.
                    return ApiResult.ApiError(result.code, result.message)
                }
                is ApiResult.Data -> {
                    products.addAll(result.data.items)
                    // Missing pagination ends the loop after this page. For example, if page one
                    // reports more results with cursor c2 and page two reports none, two requests
                    // are made and their items are combined.
                    isRequestAvailable = result.data.pagination?.isMoreAvailable ?: false
                    nextCursor = result.data.pagination?.cursor
                }
                is ApiResult.Empty -> {
                    // Empty on a later page also replaces the earlier pages' items, so a trailing
                    // empty page turns the whole result into Empty.
                    return ApiResult.Empty(result.message)
                }
                is ApiResult.NetworkError -> {
                    return ApiResult.NetworkError(result.throwable)
                }
            }
        }

        // Pagination is null because all pages have already been merged into this single
        // container.
        return ApiResult.Data(ItemContainer(products, null))
    }

}
