/*
 * Turns calls on the package service into ApiResult values, so callers get cancellation as the
 * only exception that escapes. Each method calls one endpoint and maps a usable payload with
 * map(), or returns Empty with the server's meta message when there is no payload. On failure it
 * logs the throwable. An HTTP error whose body parses into meta info becomes ApiError. Every other
 * failure becomes NetworkError. The only shared state is the injected service, so the methods do
 * not depend on each other and may be called in any order.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.json.JsonParser
import app.network.repository.PackageApi as PackageRepository
import app.network.service.PackageApi
import app.result.ApiResult
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.PackageConfiguration
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Implements the repository interface imported under the alias PackageRepository. The constructor
 * parameter is the other PackageApi, the service from app.network.service.
 */
internal class PackageRepositoryImpl(
    private val packageService: PackageApi,
): PackageRepository {

    /**
     * A null query is sent to getPackages as an empty cursor string, so the request is always
     * made.
     */
    override suspend fun searchPackages(
        query: String?,
    ): ApiResult<ItemContainer<Package>> {
        try {
            val response = packageService.getPackages(
                cursor = query ?: ""
            )

            // The cast to Any? lets the EmptyDAO check compile whatever type data is declared as.
            // An EmptyDAO payload is treated the same as null, giving Empty rather than Data.
            if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                return ApiResult.Data(response.data.map())
            } else {
                // This path reads meta.message, so it relies on meta being present even when data
                // is absent.
                return ApiResult.Empty(response.meta.message)
            }
        } catch (ex: Throwable) {
            // Cancellation must be rethrown: catching Throwable would otherwise turn a cancelled
            // coroutine into a NetworkError and stop the cancellation from propagating.
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            if (ex is HttpException) {
                // Try to read the API's meta info from the error body
                val errorResponse: BaseMetaDAO? = try {
                    // Each step may yield null (no response, no error body), and any null
                    // short-circuits to a null errorResponse. The body is read in full as UTF-8
                    // before it is parsed into BaseMetaDAO.
                    ex.response()
                        ?.errorBody()
                        ?.source()
                        ?.let { JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java) }
                } catch (error: Exception) {
                    // A failed read or malformed JSON falls back to null here, so the catch block
                    // itself never throws for these Exceptions.
                    null
                }

                // For example, an HTTP 404 whose body parses into meta code and message gives
                // ApiError with those values, while a 502 with an HTML body fails to parse and
                // gives NetworkError.
                return if (errorResponse == null) {
                    ApiResult.NetworkError(ex)
                } else {
                    ApiResult.ApiError(errorResponse.meta.code, errorResponse.meta.message)
                }
            }

            // Non-HTTP failures reach this line, such as an IO failure or an exception thrown by
            // map() inside the try, and each becomes NetworkError.
            return ApiResult.NetworkError(ex)
        }
    }

    /**
     * Same flow as searchPackages, using the configuration endpoint for the given id.
     */
    override suspend fun getPackageConfiguration(
        id: Int,
    ): ApiResult<PackageConfiguration> {
        try {
            val response = packageService.getPackageConfiguration(
                id = id
            )

            if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                return ApiResult.Data(response.data.map())
            } else {
                return ApiResult.Empty(response.meta.message)
            }
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            if (ex is HttpException) {
                // Try to read the API's meta info from the error body
                val errorResponse: BaseMetaDAO? = try {
                    ex.response()
                        ?.errorBody()
                        ?.source()
                        ?.let { JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java) }
                } catch (error: Exception) {
                    null
                }

                return if (errorResponse == null) {
                    ApiResult.NetworkError(ex)
                } else {
                    ApiResult.ApiError(errorResponse.meta.code, errorResponse.meta.message)
                }
            }

            return ApiResult.NetworkError(ex)
        }
    }

    /**
     * Asks the service for the package's addresses by package id and maps them into a container of
     * Address.
     */
    override suspend fun getAddress(
        id: Int,
    ): ApiResult<ItemContainer<Address>> {
        try {
            val response = packageService.getPackageAddresses(
                id = id
            )

            if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                return ApiResult.Data(response.data.map())
            } else {
                return ApiResult.Empty(response.meta.message)
            }
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            if (ex is HttpException) {
                // Try to read the API's meta info from the error body
                val errorResponse: BaseMetaDAO? = try {
                    ex.response()
                        ?.errorBody()
                        ?.source()
                        ?.let { JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java) }
                } catch (error: Exception) {
                    null
                }

                return if (errorResponse == null) {
                    ApiResult.NetworkError(ex)
                } else {
                    ApiResult.ApiError(errorResponse.meta.code, errorResponse.meta.message)
                }
            }

            return ApiResult.NetworkError(ex)
        }
    }

    /**
     * Same flow, mapping the detail endpoint's payload into Package.Detail.
     */
    override suspend fun getPackageDetail(
        id: Int,
    ): ApiResult<Package.Detail> {
        try {
            val response = packageService.getPackageDetail(
                id = id
            )

            if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                return ApiResult.Data(response.data.map())
            } else {
                return ApiResult.Empty(response.meta.message)
            }
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            if (ex is HttpException) {
                // Try to read the API's meta info from the error body
                val errorResponse: BaseMetaDAO? = try {
                    ex.response()
                        ?.errorBody()
                        ?.source()
                        ?.let { JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java) }
                } catch (error: Exception) {
                    null
                }

                return if (errorResponse == null) {
                    ApiResult.NetworkError(ex)
                } else {
                    ApiResult.ApiError(errorResponse.meta.code, errorResponse.meta.message)
                }
            }

            return ApiResult.NetworkError(ex)
        }
    }
}
