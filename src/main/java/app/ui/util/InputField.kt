package app.ui.util

/**
 * A constraint target: the id of a view and the sides (ConstraintSet side values) a constraint
 * connects to.
 */
interface InputField {
    val id: Int

    fun sideIds(): IntArray
}
