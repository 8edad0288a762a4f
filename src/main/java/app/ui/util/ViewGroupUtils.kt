package app.ui.util

import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.iterator
import app.ui.ValidatableField

object ViewGroupUtils {

    /**
     * Recurses into nested groups. An empty group, or one with no validatable fields, counts as
     * valid.
     */
    @JvmStatic
    fun isAllValid(view: ViewGroup): Boolean {
        var foundInvalid = false
        // Does not stop at the first failure, so every child gets validated.
        for (v in view) {
            when (v) {
                is ValidatableField -> {
                    if (!v.isValid()) {
                        foundInvalid = true
                    }
                }
                is ViewGroup -> {
                    if (!isAllValid(v)) {
                        foundInvalid = true
                    }
                }
            }
        }
        return !foundInvalid
    }

    /**
     * Searches children in order, and an ImageView child returns before any later sibling is
     * visited.
     */
    @JvmStatic
    fun findFirstImageView(view: ViewGroup): ImageView? {
        for (v in view) {
            when (v) {
                is ImageView -> return v
                is ViewGroup -> findFirstImageView(v)?.let { return it }
            }
        }
        return null
    }

}

/** Validates every field in this group and its nested groups; see [ViewGroupUtils.isAllValid]. */
fun ViewGroup.isAllValid(): Boolean = ViewGroupUtils.isAllValid(this)

/** The same as [isAllValid], read as a property. */
@get:JvmName("isAllValidProperty")
val ViewGroup.isAllValid: Boolean get() = ViewGroupUtils.isAllValid(this)
