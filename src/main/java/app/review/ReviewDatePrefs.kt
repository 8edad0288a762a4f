/*
 * Holds a preferences store and a fixed day-level date format for review-date bookkeeping.
 */
package app.review

import java.text.SimpleDateFormat
import java.util.Locale

import app.prefs2.PrefsStore

public class ReviewDatePrefs(val sharedPref: PrefsStore) {

	/**
	 * Locale.ENGLISH keeps the stored text independent of the device locale.
	 */
	val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

	/** The same store as [sharedPref]. */
	val preferences: PrefsStore get() = sharedPref

}
