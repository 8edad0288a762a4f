/*
 * Wraps an OkHttp client and a Retrofit instance configured from a Builder. Builder holds the
 * settings, and DefaultClientFactory.create fills them from AppInfo with the base URL, the JSON
 * converter, the timeout and a logging interceptor before constructing the client. Services are
 * then produced with create.
 */
package com.velroren.android.network

import app.json.JsonParser
import app.json.BodyLogger
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit

class RetrofitClient(private val builder: Builder) {

    private val retrofit: Retrofit

    init {
        val okHttpBuilder = OkHttpClient.Builder()
            .followRedirects(builder.followRedirects)
            .followSslRedirects(builder.followRedirects)
            .retryOnConnectionFailure(builder.retryOnConnectionFailure)
            .connectTimeout(builder.timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(builder.timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(builder.timeoutSeconds, TimeUnit.SECONDS)
            .apply {
                // Added as a network interceptor, so it logs each request after all application
                // interceptors have added their headers.
                builder.loggingInterceptor?.let { addNetworkInterceptor(it) }
                // Application interceptors run in list order, so the order passed to create
                // decides which one sees the other's output.
                builder.interceptors.forEach { addInterceptor(it) }
            }
        retrofit = Retrofit.Builder()
            .client(okHttpBuilder.build())
            .addConverterFactory(builder.converterFactory)
            .baseUrl(builder.baseUrl)
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    class Builder(
        val baseUrl: String,
        val converterFactory: Converter.Factory
    ) {
        var followRedirects: Boolean = true
        var retryOnConnectionFailure: Boolean = true
        var timeoutSeconds: Long = 30L

        var loggingInterceptor: HttpLoggingInterceptor? = null
        val interceptors = ArrayList<Interceptor>()



        companion object DefaultClientFactory {
            fun create(
                logLevel: HttpLoggingInterceptor.Level,
                vararg extraInterceptors: Interceptor
            ): RetrofitClient {


                val environment = AppInfo.instance ?: throw IllegalStateException("ECSDKEnvironmentConfiguration did not initialized!")

                val builder = Builder(environment.baseUrl, JsonParser.converterFactory)
                builder



                    .also {
                        it.followRedirects = true
                        it.retryOnConnectionFailure = true
                        // The Duration is converted to whole seconds, rounded toward zero; a
                        // 90.5-second timeout becomes 90.
                        it.timeoutSeconds = environment.timeout.toLong(DurationUnit.SECONDS)
                        // Loglama
                        val loggingInt = HttpLoggingInterceptor(BodyLogger())
                        loggingInt.level = logLevel
                        // The token header set by RequestInterceptor shows up masked in the logs,
                        // even at BODY level.
                        loggingInt.redactHeader("x-token")
                        it.loggingInterceptor = loggingInt

                        // Aldığı interceptor'ları listeye ekle
                        extraInterceptors.forEach { interceptor ->
                            it.interceptors.add(interceptor)
                        }
                    }



                return RetrofitClient(builder)
            }
        }
    }
}
