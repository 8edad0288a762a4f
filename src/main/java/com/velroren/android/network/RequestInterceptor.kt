/*
 * Application interceptor that rewrites each outgoing request. It points the URL at the configured
 * base URL, signs POST bodies with an HMAC suffix, and adds identification, signing and session
 * headers. Session values (token, country, area id) are read from persistentConfiguration by
 * blocking the calling thread. Tokenized first runs refreshIfMissing on its own dispatcher and
 * then applies the same steps.
 */
package com.velroren.android.network

import app.json.DeviceInfo
import app.json.LocationInfo
import device.AndroidDeviceInfo
import app.coroutines.internal.AppUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import app.network.signing.SignatureBuilder
import util.DateFormatter
import java.security.SecureRandom

open class RequestInterceptor(
    deviceInfo: AndroidDeviceInfo,
    internal val persistentConfiguration: LocationInfo
) : Interceptor {

    private val deviceInfo: DeviceInfo = deviceInfo

    private val environment : AppInfo

        =  AppInfo.instance ?:   throw IllegalStateException("ECSDKEnvironmentConfiguration did not initialized!")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val baseUrl = environment.baseUrl.toHttpUrl()
        // Scheme, host and port always come from the configured base URL
        requestBuilder.url(
            request.url.newBuilder()
                .scheme(baseUrl.scheme)
                .host(baseUrl.host)
                .port(baseUrl.port)
                .build()
        )
        if (request.method == "POST") {
            val body = request.body
            // A POST without a body is treated as an empty string, so it is still sent as "." plus
            // the HMAC of the empty string, with no content type.
            val bodyString = if (body == null) {
                ""
            } else {
                val buffer = Buffer()
                body.writeTo(buffer)
                buffer.readUtf8()
            }
            // The body is sent followed by "." and its hash
            val signedBody = bodyString + "." + (AppUtils.hmacSha256Hex(bodyString, environment.bodyKey()) ?: "")
            // If hmacSha256Hex returns null, the body ends with a bare "."; the original content
            // type is kept.
            requestBuilder.method("POST", signedBody.toRequestBody(body?.contentType()))
        }
        // This is measured after the POST rewrite, so x-hash covers the length of the signed body;
        // it is null when there is no body.
        val contentLength = requestBuilder.build().body?.contentLength()
        val requestId = DateFormatter.formatNow(SecureRandom())
        var accessToken: String? = null
        var country: String? = null
        var areaId: Int? = null
        // runBlocking without a dispatcher runs these reads on the OkHttp thread and waits for
        // them to finish.
        runBlocking {
            accessToken = persistentConfiguration.getAuthToken()
            country = persistentConfiguration.getCountryCode()
            areaId = persistentConfiguration.getAreaId()
        }
        // With appName "App", versionName "1.2", versionNumber 45 and isDebug true this gives
        // "App/1.2/45; debug".
        val userAgent = buildString {
            append(environment.appName)
            append("/")
            append(environment.versionName)
            append("/")
            append(environment.versionNumber)
            append("; ")
            append(if (environment.isDebug) "debug" else "production")
        }
        // addHeader appends, so a header already present on the incoming request is sent twice
        // rather than replaced.
        requestBuilder.addHeader("user-agent", userAgent)
        requestBuilder.addHeader("Accept", "application/json")
        requestBuilder.addHeader("x-reqid", requestId)
        // The signature is built from the request id, the token and the body length;
        // ResponseInterceptor uses the same three inputs when it re-signs a retried request.
        requestBuilder.addHeader("x-hash", SignatureBuilder.sign(requestId, accessToken, contentLength))
        requestBuilder.addHeader("lang", environment.languageIdentifier)
        requestBuilder.addHeader("lanrevan-os", "Android")
        requestBuilder.addHeader("lanrevan-version", environment.versionName)
        requestBuilder.addHeader("lanrevan-build", environment.versionNumber.toString())
        requestBuilder.addHeader("lanrevan-env", if (!environment.isDebug) "production" else "debug")
        requestBuilder.addHeader("lanrevan-model", deviceInfo.model)
        requestBuilder.addHeader("lanrevan-manufacturer", deviceInfo.manufacturer)
        // Headers for absent session values are left out, not sent empty.
        accessToken?.let { requestBuilder.addHeader("x-token", it) }
        country?.let { requestBuilder.addHeader("Country", it) }
        areaId?.let { requestBuilder.addHeader("areaId", it.toString()) }
        return chain.proceed(requestBuilder.build())
    }


    class Tokenized(
        internal val authenticator: Authenticator,
        persistentConfiguration: LocationInfo,
        deviceInfo: AndroidDeviceInfo,
        private val dispatcher: CoroutineDispatcher
    ) : RequestInterceptor(deviceInfo, persistentConfiguration) {
        override fun intercept(chain: Interceptor.Chain): Response {
            // This runs before super.intercept, so the token read there is fetched after the
            // refresh step; runBlocking on the given dispatcher blocks this OkHttp thread until it
            // ends.
            runBlocking(dispatcher) { refreshIfMissing() }
            return super.intercept(chain)
        }
    }
}
