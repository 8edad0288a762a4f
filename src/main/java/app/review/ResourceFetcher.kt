/*
 * Bundles several callbacks whose meaning depends on the interface called: resourceItem and
 * resPriority are cast to different types in each override, and the Int constructor argument is
 * not kept. a issues a GET for a resource address and hands the emitter either a ResourceResponse
 * carrying the still-open body stream or an error. c records the current date after a review flow,
 * and test and accept are small adapters over a counter and a transport call.
 */
package app.review

import android.util.Log

import com.velroren.nzcodebase.extenstions.TAG
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.lanrevan.LanrevanUtils.Resources.model.ResourceResponse

import hj.n_2
import hj.p_2

import io.sentry.hints.j_2
import io.sentry.transport.l_2

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

import k7.c_2
import k7.g_2

import kj.e_2

public class ResourceFetcher(val resourceItem: Any?, environment: Int, val resPriority: Any?) :
    c_2<Any?>, e_2<Any?>, p_2<Any?>,
	io.sentry.util.b_2.a_2<Any?>
{

    override fun a(emitter: n_2<Any?>) {
        val address = resourceItem as String
        val priority = resPriority as Resource.Priority
        try {
            // Any exception from here on, including a missing header, is passed to the emitter
            // through the outer catch.
            val url = ti.c_2.a(address, "GET")
            //将url处理为httpurlconnection实例
            if (url.responseCode == 200) {
                val inputStream = url.inputStream
                // header
                val headerFields = url.headerFields
                // Only the first value of each header is used; an absent header makes the !! below
                // throw NullPointerException, which the catch reports.
                val items = headerFields["X-Resource-Items"]
                val size = headerFields["X-Resource-Sizes"]

                // The input stream is handed on open and the connection is not disconnected on
                // this path, so the consumer of the ResourceResponse owns closing it.
                bl.c_2.k(
                    emitter, ResourceResponse(
                        url, inputStream,
                        ti.c_2.c(items!![0]),
                        ti.c_2.c(size!![0]), priority
                    )
                )
            } else {
                // 错误流
                val br = BufferedReader(InputStreamReader(url.errorStream))
                var strRead: String?
                val sb = StringBuilder()
                try {
                    // Lines are joined with no separator, so a multi-line error body becomes one
                    // unbroken string.
                    while (true) {
                        strRead = br.readLine()
                        if (strRead == null) break
                        sb.append(strRead)
                    }
                } finally {
                    // The finally closes the reader and disconnects before the error is emitted,
                    // even when reading fails.
                    br.close()
                    url.disconnect()
                }
                // The collected error body becomes the Throwable's message.
                bl.c_2.j(emitter, Throwable(sb.toString()))
            }

        } catch (e: Exception) {
            bl.c_2.j(emitter, e)
        }
    }

	override fun c(task: g_2<Any?>) {
		val reviewDatePrefs = resourceItem as ReviewDatePrefs
		val flow = resPriority as g_2<*>
		Log.d(
			reviewDatePrefs.TAG,
			"Review Flow Completed$flow"
		)
		val simpleDateFormat = reviewDatePrefs.dateFormat
		// The current device time is stored as text in yyyy-MM-dd form.
		val format = simpleDateFormat.format(Date())
		reviewDatePrefs.sharedPref.putString(
			"last_shown_review_date",
			format
		)
	}

	override fun test(t: Any?): Boolean {
		val atomicInteger = resPriority as AtomicInteger
		// getAndIncrement returns the old value: a counter at 0 gives true and becomes 1, while a
		// counter at -1 gives false and becomes 0.
		return atomicInteger.getAndIncrement() != -1
	}

	override fun accept(t: Any?) {
		val transactionEnvelope = resPriority as l_2
		// The call is forwarded unchanged, with t cast to j_2.
		io.sentry.transport.b_2.b_3.a(
			resourceItem as io.sentry.transport.b_2.b_3,
			transactionEnvelope,
			t as j_2
		)
	}

}
