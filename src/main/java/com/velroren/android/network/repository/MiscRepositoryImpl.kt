/*
 * Sends contact-us submissions and loads the store list through StoreApi, and each call returns an
 * ApiResult. Both methods follow one shape: call the service, turn a present, non-EmptyDAO payload
 * into Data via map(), treat a null or EmptyDAO payload as Empty with meta.message, and convert
 * thrown errors into ApiError or NetworkError. An exception raised while mapping the payload is
 * caught by the same handler and is classified like any other failure.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.ContactUsDTO
import com.velroren.android.network.model.dao.EmptyDAO
import app.json.JsonParser
import app.model.EmptyResult
import app.model.Store
import app.network.repository.RegistrationApi
import app.result.ApiResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import app.network.service.StoreApi

internal class MiscRepositoryImpl(
    val service: StoreApi
) : RegistrationApi {

    override suspend fun register(
        fullname: String,
        email: String,
        phone: String,
        subject: String,
    ): ApiResult<EmptyResult> {
        try {
            // The four strings go into ContactUsDTO by position, so their order must match that
            // constructor's parameters. Nothing is validated here, and empty strings are sent as
            // they are.
            val response = service.submitContactUs(
                ContactUsDTO(
                    fullname,
                    email,
                    phone,
                    subject,
                )
            )
            return if (response.data != null && (response.data as Any?) !is EmptyDAO)
                ApiResult.Data(response.data.map())
            else
                ApiResult.Empty(response.meta.message)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            // Only an HttpException carries a server response whose body might hold a structured
            // error. Other exceptions, such as an IOException or a failure inside map(), go
            // straight to NetworkError.
            return if (ex is HttpException) {
                val gson = JsonParser.gson
                val errorModel = try {
                    val source = ex.response()?.errorBody()?.source()
                    source?.run {
                        gson.fromJson(readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ex: Exception) {
                    null
                }

                if (errorModel == null)
                    ApiResult.NetworkError(ex)
                else
                    ApiResult.ApiError(errorModel.meta.code, errorModel.meta.message)

            } else
                ApiResult.NetworkError(ex)
        }
    }

    /**
     * Calls getStores and returns its mapped payload as an ItemContainer of Store, with the same
     * Empty and error handling as register.
     */
    override suspend fun fetchRegions(): ApiResult<ItemContainer<Store>> {
        try {
            val response = service.getStores()
            return if (response.data != null && (response.data as Any?) !is EmptyDAO)
                ApiResult.Data(response.data.map())
            else
                ApiResult.Empty(response.meta.message)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            return if (ex is HttpException) {
                val gson = JsonParser.gson
                val errorModel = try {
                    val source = ex.response()?.errorBody()?.source()
                    source?.run {
                        gson.fromJson(readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ex: Exception) {
                    null
                }

                if (errorModel == null)
                    ApiResult.NetworkError(ex)
                else
                    ApiResult.ApiError(errorModel.meta.code, errorModel.meta.message)

            } else
                ApiResult.NetworkError(ex)
        }
    }
}
