package com.velroren.android.network.repository

import androidx.appcompat.widget.j1_2
import api.ProductApi
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dto.map
import domain.ProductRepository
import app.json.JsonParser
import app.result.ApiResult
import retrofit2.HttpException

/**
 * Each call returns Data, Empty, ApiError or NetworkError, so callers never see an exception from
 * the service.
 */
class ProductRepositoryImpl(private val service: ProductApi) : ProductRepository {

    override suspend fun filterSort(): ApiResult<FilterAndSortOptions> {
        return try {
            val result = service.filterSort()
            // An EmptyDAO payload counts as no data, the same as a null payload. The caller gets
            // Empty with the server's meta message.
            if (result.data != null && result.data !is EmptyDAO) {
                // Mapping runs inside the try, so a mapping exception becomes NetworkError like
                // any other non-HTTP throwable.
                ApiResult.Data((result.data!!.map()))
            } else {
                ApiResult.Empty(result.meta.message)
            }
        } catch (throwable: Throwable) {
            j1_2.m(throwable, "safeApiCall")
            throwable.let {
                if (throwable is HttpException) {
                    //parse error json to backend custom class

                    val errorModel = try {
                        // A missing error body or source gives null here, so the result falls back
                        // to NetworkError with the original HttpException.
                        throwable.response()?.errorBody()?.source()?.let { source ->
                            JsonParser.fromJson(source.readUtf8(), BaseMetaDAO::class.java)
                        }
                    } catch (ex: Exception) {
                        // An error body that cannot be read or parsed is treated the same as a
                        // missing one.
                        null
                    }

                    if (errorModel == null) {
                        ApiResult.NetworkError(throwable)
                    } else {
                        // The server's own code and message take priority over the HTTP status
                        // when the error body parses.
                        ApiResult.ApiError(
                            code = errorModel.meta.code,
                            message = errorModel.meta.message,
                        )
                    }

                } else {
                    // Any throwable that is not an HttpException, such as an I/O or parsing
                    // failure, is reported as NetworkError.
                    ApiResult.NetworkError(throwable)
                }
            }
        }
    }

    override suspend fun product(
        cursor: String?,
        filter: FilterAndSort?
    ): ApiResult<ProductContainer> {
        return try {
            // A null filter is passed to the service as null, not as an empty filter.
            val result = service.product(cursor ?: "", filter?.map())
            if (result.data != null && result.data !is EmptyDAO) {
                ApiResult.Data((result.data!!.map()))
            } else {
                ApiResult.Empty(result.meta.message)
            }
        } catch (throwable: Throwable) {
            j1_2.m(throwable, "safeApiCall")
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

    override suspend fun productSummary(id: String, cartId: String): ApiResult<Product.Summary> {
        return try {
            val result = service.productSummary(id, cartId)
            if (result.data != null && result.data !is EmptyDAO) {
                ApiResult.Data((result.data!!.map()))
            } else {
                ApiResult.Empty(result.meta.message)
            }
        } catch (throwable: Throwable) {
            j1_2.m(throwable, "safeApiCall")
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

    override suspend fun productDetail(id: String): ApiResult<Product.Detail> {
        return try {
            val result = service.productDetail(id)
            if (result.data != null && result.data !is EmptyDAO) {
                ApiResult.Data((result.data!!.map()))
            } else {
                ApiResult.Empty(result.meta.message)
            }
        } catch (throwable: Throwable) {
            j1_2.m(throwable, "safeApiCall")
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
     * Fetches every page for the filter and merges the items into one list. Any page that is not
     * Data ends the call with that result, and the items from earlier pages are dropped.
     */
    override suspend fun getAllOfListPagesResult(filter: FilterAndSort): ApiResult<ItemContainer<Product>> {
        val products = mutableListOf<Product>()

        var nextCursor: String? = null
        var isRequestAvailable = true
        // Keep requesting pages until the pagination reports no more results
        while (isRequestAvailable) {
            // The first request passes a null cursor, which product() sends as an empty string.
            // Later requests pass the cursor from the previous page.
            when (val result = product(nextCursor, filter)) {
                is ApiResult.ApiError -> {
                    return ApiResult.ApiError(result.code, result.message)
                }
                is ApiResult.Data -> {
                    products.addAll(result.data.items)
                    // A missing pagination block counts as the last page, so the loop always stops
                    // when the server omits it.
                    isRequestAvailable = result.data.pagination?.isMoreAvailable ?: false
                    nextCursor = result.data.pagination?.cursor
                }
                is ApiResult.Empty -> {
                    return ApiResult.Empty(result.message)
                }
                is ApiResult.NetworkError -> {
                    return ApiResult.NetworkError(result.error)
                }
            }
        }

        // Pagination is null because every page has already been merged into this one container.
        return ApiResult.Data(ItemContainer(products, null))
    }

}
