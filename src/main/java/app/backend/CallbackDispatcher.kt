/*
 * Routes callbacks from many interfaces through one class: the constructor's type number picks a
 * branch inside apply and d, while every other override casts environment to one fixed type of its
 * own. In apply, type 0 posts a gzip-compressed JSON request and turns the HTTP status into a
 * response object, type 2 walks a cursor of stored events, and every other type stores a
 * ResourceResponse and returns an Observable. The environment is fixed at construction, so an
 * instance works only when called through an interface whose cast matches it; any other call fails
 * with ClassCastException.
 */
package app.backend

import android.database.Cursor
import android.os.Bundle
import android.util.Log

import androidx.activity.result.ActivityResult

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.encoders.EncodingException
import com.velroren.android.core.inAppUpdate.CheckUpdateManager
import com.velroren.nzcodebase.extenstions.TAG
import com.lanrevan.LanrevanUtils.Resources.model.ResourceResponse

import app.backend.c_2

import io.reactivex.internal.operators.observable.ObservableCreate
import io.sentry.g1
import io.sentry.h1_2
import io.sentry.l0_2
import io.sentry.m0_2
import io.sentry.q2_2

import j5.g_2
import j5.j_2

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import ka.e0_2

import kj.d_2
import kj.e_2

import kotlin.jvm.internal.Ref.ObjectRef

import r5.p_2

import app.icon.m_2

import z9.f

/**
 * Shared callback implementation; [type] selects which behaviour runs and
 * [environment] holds the captured object that the selected behaviour works on.
 */
public class CallbackDispatcher(val type: Int, val environment: Any?) :
	s5.a_2.a_3<Any?>, p_2.a_2<Any?, Any?>, k7.a_2<Any?, Any?>,
	k7.c_2<Any?>, androidx.activity.result.a_2<Any?>, e_2<Any?>,
	d_2<Any?, Any?>, l0_2.b_2, h1_2 {


    /**
     * Type 2 falls through to the final return null after its loop, while type 0 and the else
     * branch return from inside their blocks.
     */
    override fun apply(t1: Any?): Any? {
        when (type) {

			0 -> {
				// Sends the gzip-compressed JSON batch and maps the HTTP outcome to a backend response
				val backend = environment as c_2
				val request = t1 as c_2.a_2

				val url: URL = request.a
				val tag = o5.a_2.c("CctTransportBackend")
				if (Log.isLoggable(tag, 4)) {
					Log.i(tag, String.format("Making request to: %s", url))
				}

				val connection = request.a.openConnection() as HttpURLConnection
				// The connect timeout is 30000 ms (30 s), while the read timeout comes from
				// backend.g, so the two limits are set independently.
				connection.setConnectTimeout(30000)
				connection.setReadTimeout(backend.g)
				connection.setDoOutput(true)
				// Redirects are not followed automatically, so 301, 302 and 307 reach the Location
				// handling below instead of being chased by the connection.
				connection.setInstanceFollowRedirects(false)
				connection.setRequestMethod("POST")
				connection.setRequestProperty(
					"User-Agent",
					String.format("datatransport/%s android/", "3.1.8")
				)
				connection.setRequestProperty("Content-Encoding", "gzip")
				connection.setRequestProperty("Content-Type", "application/json")
				connection.setRequestProperty("Accept-Encoding", "gzip")
				val apiKey: String? = request.c
				// The API key header is sent only when the request carries a key.
				if (apiKey != null) {
					connection.setRequestProperty("X-Goog-Api-Key", apiKey)
				}
				// Only the body write is guarded: connection and DNS failures map to 500, encoding
				// and other I/O failures to 400. ConnectException and UnknownHostException are
				// listed first because they are IOException subclasses and would otherwise land in
				// the 400 clause.
				try {
					// The nested use blocks close the gzip stream before the connection's output
					// stream, so the gzip trailer is written before the status is read.
					connection.getOutputStream().use { outputStream ->
						GZIPOutputStream(outputStream).use { gzipStream ->
							val encoder: z9.d_2 = backend.a_5
							val jsonPayload: g_2 = request.b
							val writer: BufferedWriter = BufferedWriter(OutputStreamWriter(gzipStream))
							val config = encoder.a
							val encoderContext = f(writer, config.a, config.b, config.c, config.d)
							encoderContext.f(jsonPayload)
							encoderContext.h()
							// Flushing comes before the use blocks close the streams, so output
							// still buffered in the writer chain reaches the gzip stream first.
							encoderContext.b.flush()
						}
					}
				} catch (e: ConnectException) {
					o5.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
					return c_2.b_2(500, null, 0L)
				} catch (e: UnknownHostException) {
					o5.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
					return c_2.b_2(500, null, 0L)
				} catch (e: EncodingException) {
					o5.a_2.b(
						"CctTransportBackend",
						"Couldn't encode request, returning with 400",
						e
					)
					return c_2.b_2(400, null, 0L)
				} catch (e: IOException) {
					o5.a_2.b(
						"CctTransportBackend",
						"Couldn't encode request, returning with 400",
						e
					)
					return c_2.b_2(400, null, 0L)
				}
				// Reading the status lies outside the try, so an IOException here goes to the
				// caller rather than becoming a 400 or 500.
				val responseCode: Int = connection.responseCode
				val status: Int = responseCode
				val statusTag = o5.a_2.c("CctTransportBackend")
				if (Log.isLoggable(statusTag, 4)) {
					Log.i(statusTag, String.format("Status Code: %d", status))
				}

				o5.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
				o5.a_2.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

				// Example: 302 goes to the else branch and returns (302, URL of Location, 0); 200
				// reads the body; 404 returns (404, null, 0).
				if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
					if (responseCode == 200) {
						connection.inputStream.use { inputStream ->
							val input: InputStream =
								if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
							input.use { stream ->
								return c_2.b_2(
									responseCode, null,
									j_2.a(BufferedReader(InputStreamReader(stream))).a
								)
							}
						}
					}
					return c_2.b_2(responseCode, null, 0L)
				} else {
					val headerField: String? = connection.getHeaderField("Location")
					return c_2.b_2(responseCode, URL(headerField), 0L)
				}
			}

			2 -> {
				// Records every event in the cursor as dropped after reaching the retry limit
				val eventStore = environment as p_2
				val cursor = t1 as Cursor

				// Column 0 is read as an int and column 1 as a string for each row; an empty
				// cursor makes no calls and apply returns null.
				while (cursor.moveToNext()) {
					val int: Int = cursor.getInt(0)
					val string: String? = cursor.getString(1)
					eventStore.f(int, LogEventDropped.Reason.MAX_RETRIES_REACHED, string)
				}
			}
			else -> {
				// Every type except 0 and 2 arrives here, including 1.
				val resource = t1 as ResourceResponse
				(environment as m_2.b_2).a = resource
				return ObservableCreate(q5.d_2(10, resource)).n(zj.a_2.b).l(zj.a_2.a)
			}
        }
		return null
    }

	override fun b(t1: Any?) {
		val b1 = this.environment as CheckUpdateManager
		val result = t1 as ActivityResult

		val resultCode = result.a
		// -1 is Activity.RESULT_OK; any other code, such as 0 for a cancelled flow, is only
		// logged.
		if (resultCode != -1) {
			Log.d(b1.TAG, "Update flow failed! Result code: $resultCode")
		}
	}

	override fun c(task: k7.g_2<Any?>) {
		val owner = environment as e0_2.a_2
		// The task's outcome is not inspected; each completion calls owner.b.c(null).
		owner.b.c(null)
	}

	override fun d(scope: g1) {
		when (type) {
			10 -> {
				val expected = environment as q2_2
				// The identity check and scope.a() run under the scope.n lock, so they happen as
				// one step relative to other code holding that lock; scope.a() runs only when
				// scope.b is the very instance held in environment.
				synchronized(scope.n) {
					if (scope.b === expected) {
						scope.a()
					}
				}
			}
			else -> {
				// Every type other than 10 lands here and copies scope.b out through the ObjectRef
				// to whoever holds that reference.
				val objectRef = environment as ObjectRef<Any?>
				objectRef.element = scope.b
			}
		}
	}

	override fun e(task: k7.g_2<Any?>): Any? {
		// A null task result is reported the same way as a missing service.
		val bundle = (task.i()
			?: throw IOException("SERVICE_NOT_AVAILABLE")) as Bundle
		// registration_id wins over unregistered, which wins over error; a bundle holding only
		// error "X" throws IOException("X").
		var string: String? = bundle.getString("registration_id")
		if (string != null) {
			return string
		}
		if ((bundle.getString("unregistered").also { string = it }) != null) {
			return string
		}
		val string1: String? = bundle.getString("error")
		if ("RST" == string1) {
			throw IOException("INSTANCE_ID_RESET")
		}
		// When none of the three keys is present, the bundle is logged and SERVICE_NOT_AVAILABLE
		// is thrown.
		if (string1 == null) {
			a.b_2.V0(
				"FirebaseMessaging",
				"Unexpected response: $bundle",
				Throwable()
			)
			throw IOException("SERVICE_NOT_AVAILABLE")
		}
		throw IOException(string1)
	}

	override fun test(t: Any?): Boolean {
		val source = environment as wi.a_2
		val inner = source.e
		// With a non-null inner whose b() is false, the result is false and ri.b_2.d.a() is never
		// evaluated.
		return (inner == null || inner.b()) && ri.b_2.d.a()
	}

	override fun a(): Any? {
		val m = environment as m0_2
		return m.H()
	}

	override fun g(): Any? {
		// Like a(), this only delegates: the environment's c() result is returned unchanged.
		return (environment as r5.c_2).c()
	}
}
