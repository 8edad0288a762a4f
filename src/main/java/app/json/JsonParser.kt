package app.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velroren.android.network.model.dao.HomeDAO
import com.velroren.android.network.model.dao.ProductContainerDAO
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Gson the API layer reads and writes JSON with, also as the Retrofit converter.
 */
object JsonParser {

    /**
     * Home sections and product landings choose their element classes from a "type" field, so
     * their deserializers are registered here.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(HomeDAO.ItemDAO::class.java, HomeDAO.ItemDeserializer())
        .registerTypeAdapter(
            ProductContainerDAO.LandingDAO::class.java,
            ProductContainerDAO.LandingDAO.LandingDeserializer()
        )
        .create()

    val converterFactory: Converter.Factory = GsonConverterFactory.create(gson)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    inline fun <reified T> fromJson(json: String): T = gson.fromJson(json, T::class.java)

    fun toJson(value: Any?): String = gson.toJson(value)
}
