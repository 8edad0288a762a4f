/*
 * Turns any object into a JSON string with a Gson made from the held builder.
 */
package app.codec

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonWrapper(val builder: GsonBuilder) {
	/**
	 * A new Gson is created on every read, so builder changes made after construction apply to
	 * later calls.
	 */
	val gson: Gson
		get() = builder.create()

	fun toJson2(any: Any): String = gson.toJson(any)
}
