/*
 * Checks an EditText's text against a FieldRule and shows the soft keyboard for a field. validate
 * reports a failed check by throwing ValidationException with a message and a code from -101 to
 * -108, and returns true otherwise. An optional rule reuses the required-rule checks, but only for
 * non-empty text.
 */
package app.ui.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.ui.util.FieldRule.Constraint.ConfirmPasswordConstraint
import app.ui.util.FieldRule.Constraint.EmailConstraint
import app.ui.util.FieldRule.Constraint.MinimumConstraint
import app.ui.util.FieldRule.Constraint.NameConstraint
import app.ui.util.FieldRule.Constraint.PasswordConstraint
import app.ui.util.FieldRule.Constraint.PhoneConstraint
import app.ui.util.FieldRule.Constraint.UsernameConstraint
import app.ui.util.FieldRule.OptionalRule
import app.ui.util.FieldRule.RequiredRule
import com.velroren.android.core.extension.ValidationException

/**
 * Validates the text field content according to the type of the field
 */
fun EditText.validate(type: FieldRule): Boolean {
    when (type) {
        is OptionalRule -> {
            // An empty optional field passes with no checks; non-empty text is checked as a
            // RequiredRule with the same constraint, and a null constraint passes.
            if (text.isNotEmpty()) {
                val subType = type.type
                if (subType != null) {
                    if (!validate(RequiredRule(subType))) {
                        return false
                    }
                }
            }
        }
        is RequiredRule -> {
            val subType = type.type

            when(subType) {
                is NameConstraint -> {
                    val regex = if (subType.local) {
                        Regex("^[a-zA-Z{\\u0621-\\u064A}\\s{1-9}]{2,}\$", setOf(RegexOption.IGNORE_CASE, RegexOption.COMMENTS))
                    } else {
                        Regex("^[a-zA-Z0-9\\s]{2,}\$", setOf(RegexOption.IGNORE_CASE, RegexOption.COMMENTS))
                    }

                    if (!regex.matches(text.toString())) {
                        throw ValidationException("Please enter a valid name!", -101)
                    }
                }
                UsernameConstraint -> {
                    // Only lowercase ASCII letters, 3 to 18 of them: "bob" passes, while "Bob" and
                    // "bob1" throw.
                    if (!Regex("^[a-z]{3,18}\$").matches(text.toString())) {
                        throw ValidationException("Invalid username, username should not contain whitespaces, " +
                                "numbers or special characters, it should also be between 3 to 18 characters", -102)
                    }
                }
                EmailConstraint -> {
                    if (!Regex("^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*\$").matches(text.toString())) {
                        throw ValidationException("Please enter a valid email address!", -103)
                    }
                }
                is PasswordConstraint -> {
                    if (subType.maximumSecurity) {
                        // Letters and digits only, with at least one of each and a length of 8 or
                        // more: "abc12345" passes, while "abcdefgh" and "abc1234!" throw.
                        if (!Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,}\$").matches(text.toString())) {
                            throw ValidationException("Password must at least be 8 characters, with at least one character and one numeric character!", -104)
                        }
                    } else {
                        // Any eight or more characters; the dot does not match line breaks, so
                        // text split over lines throws.
                        if (!Regex("^.{8,}\$").matches(text.toString())) {
                            throw ValidationException("Password must at least be 8 characters!", -105)
                        }
                    }
                }
                is ConfirmPasswordConstraint -> {
                    // Compares with the current text of the other field held by the constraint;
                    // the match is exact and case-sensitive.
                    if (subType.field.text.toString() != text.toString()) {
                        throw ValidationException("Passwords do not match!", -106)
                    }
                }
                PhoneConstraint -> {
                    // An optional + with two digits, then 6 to 14 digits: "+11123456" passes as
                    // "+11" plus six digits, while spaces or dashes throw.
                    if (!Regex("^([+]\\d{2})?\\d{6,14}\$").matches(text.toString())) {
                        throw ValidationException("Please enter a valid phone number!", -107)
                    }
                }
                is MinimumConstraint -> {
                    val number = subType.number
                    val count = subType.count

                    // With number set, only digits 0-9 are allowed, at least count of them;
                    // otherwise any characters count, line breaks included. A count of 0 lets
                    // empty text pass.
                    val regex = if (number) {
                        Regex("^[0-9]{$count,}\$")
                    } else {
                        Regex("(.|\\n){$count,}", setOf(RegexOption.IGNORE_CASE, RegexOption.COMMENTS))
                    }

                    if (!regex.matches(text.toString())) {
                        throw ValidationException("Value must be at least $count characters!", -108)
                    }
                }
                // These name no pattern, so any text passes.
                FieldRule.Constraint.DigitsConstraint, FieldRule.Constraint.NoneConstraint,
                FieldRule.Constraint.EmptyConstraint -> {}
            }
        }
    }

    return true
}

/**
 * Requests focus on the view, then posts the keyboard request so that it runs after the
 * current layout pass.
 */
fun EditText.focusAndShowKeyboard() {
    requestFocus()
    val mgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    postDelayed({ mgr?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) }, 0)
}
