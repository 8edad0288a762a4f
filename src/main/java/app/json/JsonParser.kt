package app.json

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Gson the API layer reads and writes JSON with, also as the Retrofit converter.
 */
object JsonParser {

    val gson: Gson = Gson()

    val converterFactory: Converter.Factory = GsonConverterFactory.create(gson)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    inline fun <reified T> fromJson(json: String): T = gson.fromJson(json, T::class.java)

    fun toJson(value: Any?): String = gson.toJson(value)
}
