package app.ui

import android.content.Context

/**
 * The app's text view under the name labels and captions use; it is a NatureTextView with the same
 * defaults.
 */
open class LabelTextView(context: Context) : NatureTextView(context)
