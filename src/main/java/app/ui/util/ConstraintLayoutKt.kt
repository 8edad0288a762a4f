package app.ui.util

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velroren.android.core.extension.SimpleConstraintSet

/**
 * Apply a constraint set to the ConstraintLayout, this method automatically sets unique IDs to
 * the children that don't have one.
 */
fun ConstraintLayout.applyConstraintSet(block: SimpleConstraintSet.() -> Unit) {
    val constraintSet = SimpleConstraintSet()
    for (i in 0 until childCount) {
        getChildAt(i).ensureViewId()
    }
    with(constraintSet) {
        // Every child needs an ID before the set reads the layout, because a ConstraintSet
        // addresses views by ID.
        clone(this@applyConstraintSet)
        block()
        applyTo(this@applyConstraintSet)
    }
}

/** The same as [applyConstraintSet]. */
fun ConstraintLayout.constraints(block: SimpleConstraintSet.() -> Unit) = applyConstraintSet(block)

/**
 * Makes sure the view has an ID, a generated ID is set if it doesn't have one already
 *
 * @return the id associated with the view
 */
fun View.ensureViewId(): Int {
    if (id == View.NO_ID) {
        id = View.generateViewId()
        // Generated IDs can differ between runs, so state saving is turned off to avoid restoring
        // into the wrong view.
        isSaveEnabled = false
    }
    return id
}

@JvmName("ensureIdOf")
fun ensureViewId(view: View): Int = view.ensureViewId()
