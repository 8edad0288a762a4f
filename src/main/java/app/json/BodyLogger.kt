/*
 * Receives HTTP log lines from OkHttp's logging interceptor and writes them under the "OkHttp"
 * tag. Lines that begin like a JSON object or array are reparsed and indented by two spaces. Text
 * that fails to parse is logged unchanged. When formatting runs out of memory, a short notice is
 * logged in place of the body.
 */
package app.json

import logging.Logger
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BodyLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        // JSON bodies are pretty-printed with escaped slashes restored.
        val logMessage: String = try {
            when {
                message.startsWith("{") -> {
                    JSONObject(message).toString(2)
                        .replace("\\/", "/")
                }
                message.startsWith("[") -> {
                    JSONArray(message).toString(2)
                        .replace("\\/", "/")
                }

                else -> message
            }
        } catch (e: JSONException) {
            message
        } catch (e: OutOfMemoryError) {
            // Starting the notice with a line separator, or a space when none is defined, keeps it
            // apart from the preceding log text.
            val detailMessage = System.getProperty("line.separator") ?: " "
            detailMessage + "Output omitted because of Object size."
        }
        Logger.log("OkHttp", logMessage)
    }
}
