/*
 * Application interceptor that retries a request once after a 403 and publishes response metadata.
 * It reads the token before sending and, if the server answers 403, runs reauthenticate on the
 * dispatcher. It then re-sends the request with a fresh request id, token and signature. Each
 * final response body is buffered and parsed for a meta section, which is emitted with the request
 * URL on CollectedMetaHub.metaEvents.
 */
package com.velroren.android.network

import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.BaseMetaDAO
import app.json.JsonParser
import app.json.LocationInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import app.model.Meta
import okhttp3.Interceptor
import okhttp3.Response
import app.network.signing.SignatureBuilder
import util.DateFormatter
import java.net.MalformedURLException
import java.net.URL
import java.security.SecureRandom

class ResponseInterceptor(
    internal val authenticator: Authenticator,
    internal val persistentConfiguration: LocationInfo,
    private val dispatcher: CoroutineDispatcher
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The token in use for this call, handed to reauthenticate if a 403 comes back.
        val accessToken: String? = runBlocking {
            lastAccessToken()
        }
        val request = chain.request()
        var response = chain.proceed(request)

        // On 403 the token is renewed and the request is sent once more
        if (response.code == 403) {
            runBlocking(dispatcher) { reauthenticate(accessToken) }

            val requestBuilder = request.newBuilder()
            val requestID = DateFormatter.formatNow(SecureRandom())
            // On the main client this request has already passed through RequestInterceptor, so
            // the body is the signed one and its length matches the original x-hash input.
            val requestBody = requestBuilder.build().body
            val contentLength = requestBody?.contentLength()
            val token = runBlocking {
                newAccessToken()
            }
            // With no new token the old headers are kept and the request is simply sent again.
            if (token != null) {
                requestBuilder.removeHeader("x-reqid")
                requestBuilder.removeHeader("x-token")
                requestBuilder.removeHeader("x-hash")

                requestBuilder.addHeader("x-reqid", requestID)
                requestBuilder.addHeader("x-token", token)
                requestBuilder.addHeader(
                    "x-hash",
                    SignatureBuilder.sign(
                        requestID,
                        token,
                        contentLength
                    )
                )
            }


            // The first response must be closed before proceeding again on the same chain.
            response.close()
            response = chain.proceed(requestBuilder.build())
        }

        val bufferedSource = response.body?.source()
        // Loads the whole body into memory, so large responses are held in full.
        bufferedSource?.request(Long.MAX_VALUE)
        val buffer = bufferedSource?.buffer

        var baseMetaDao: BaseDAO.MetaDAO? = null
        if (buffer != null) {
            val charset = Charsets.UTF_8
            // Reading a clone leaves the response body untouched for the caller
            val newBuffer = buffer.clone()
            val bodyString = newBuffer.readString(newBuffer.size, charset)
            baseMetaDao = try {
                val baseMetaDao: BaseMetaDAO = JsonParser.gson.fromJson(
                    bodyString,
                    BaseMetaDAO::class.java
                )
                baseMetaDao.meta
            } catch (e: Throwable) {
                null
            }
        }
        baseMetaDao?.let {
            val url: URL = try {
               URL(request.url.toString())
            } catch (e: MalformedURLException) {
                throw RuntimeException(e)
            }
            val meta:Meta = it.map()
            val entity   = CollectedMetaHub.CollectedMeta(url,meta)
            CollectedMetaHub.metaEvents.tryEmit(entity)
        }


        return response
    }

}
