package app.ui

import android.content.Context

/**
 * The app's text view under the name some screens use; it is a NatureTextView with the same
 * defaults.
 */
open class AppTextView(context: Context) : NatureTextView(context)
