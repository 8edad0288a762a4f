package views

import android.view.View
import app.ui.util.ensureViewId

/** The view's id, generated first if it has none, so a constraint set can address it. */
fun viewId(view: View): Int = view.ensureViewId()
