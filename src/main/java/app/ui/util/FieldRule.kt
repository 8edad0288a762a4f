/*
 * Describes field validation as a closed hierarchy: each rule is optional or required and carries
 * a Constraint, some of which hold parameters such as a count or an EditText.
 */
package app.ui.util

import android.widget.EditText

sealed class FieldRule {

    /**
     * An optional rule may carry no constraint at all, while a required rule must always name one.
     */
    data class OptionalRule(val type: Constraint? = null) : FieldRule()

    data class RequiredRule(val type: Constraint) : FieldRule()

    sealed class Constraint {
        data class PasswordConstraint(val maximumSecurity: Boolean = false) : Constraint()
        data class MinimumConstraint(public val count: Int, val number: Boolean = false) : Constraint()
        data class NameConstraint(val local: Boolean = false) : Constraint()
        data class ConfirmPasswordConstraint(val field: EditText) : Constraint()
        object UsernameConstraint : Constraint()
        object EmailConstraint : Constraint()
        object PhoneConstraint : Constraint()
        object DigitsConstraint : Constraint()
        object NoneConstraint : Constraint()
        object EmptyConstraint : Constraint()
    }

}
