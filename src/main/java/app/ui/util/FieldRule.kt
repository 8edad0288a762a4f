package app.ui.util

import android.widget.EditText

/**
 * Optional may carry no constraint at all (null), while Required must always name one.
 */
sealed class FieldRule {

    data class Optional(val type: Constraint? = null) : FieldRule()

    data class Required(val type: Constraint) : FieldRule()

    sealed class Constraint {
        data class Password(val maximumSecurity: Boolean = false) : Constraint()
        data class Minimum(public val count: Int, val number: Boolean = false) : Constraint()
        data class Name(val local: Boolean = false) : Constraint()
        /**
         * Keeps a reference to the EditText whose value this field is matched against.
         */
        data class ConfirmPassword(val field: EditText) : Constraint()
        object DigitsConstraint : Constraint()
        object NoneConstraint : Constraint()
        object EmptyConstraint : Constraint()
    }

}
