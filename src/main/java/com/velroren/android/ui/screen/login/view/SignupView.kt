/*
 * Builds the sign-up screen as a vertical LinearLayout: title, name, email, password and
 * confirm-password fields, a sign-up button, an "Or" label and divider, a login link, a flexible
 * spacer and the terms line. Three fields are properties so that submit can read them. The confirm
 * field exists only inside init, and its rule receives the password field's editText. submit is
 * the single path to onSignUp: both the confirm field's Done key and the sign-up button call it,
 * and it passes nothing on unless isAllValid succeeds. Login is reached from either the divider or
 * the login link.
 */
package com.velroren.android.ui.screen.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.velroren.android.ui.view.BaseButton.TertiaryButton
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams.LinearParamsFactory
import app.ui.DividerView
import dimens.FileUtils
import app.ui2.applyMargins
import app.localization2.AppColors
import app.localization2.CustomerStrings
import app.localization2.SharedStrings
import styling.setAttributedText
import styling.applyTypography
import app.ui.util.FieldRule.Constraint.ConfirmPasswordConstraint
import app.ui.util.FieldRule.Constraint.EmptyConstraint
import app.ui.util.FieldRule.Constraint.NameConstraint
import app.ui.util.FieldRule.Constraint.PasswordConstraint
import app.ui.util.FieldRule.RequiredRule
import app.ui.util.isAllValid
import app.ui.ext.setTextColorValue
import app.ui.AttributedStringBuilder
import app.ui.AttributedStringBuilder.Attribute
import app.ui.AttributedStringBuilder.Click
import app.ui.EditTextHolder.Standard.InputField
import app.ui.NatureTextView
import app.ui.TitleSubtitleView

/**
 * The lint check is suppressed because this view has no (Context, AttributeSet) constructor, so it
 * can only be created from code with its callbacks supplied.
 */
@SuppressLint("ViewConstructor")
class SignupView(
    context: Context,
    val onSignUp: (name: String, email: String, password: String) -> Unit,
    val onLoginClick: () -> Unit,
    val onGuestCheckout: () -> Unit,
    val onTermsClick: () -> Unit,
    val onPrivacyClick: () -> Unit,
) : LinearLayout(context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Name, email and password are properties initialized before init, so init can add them and
     * submit can read them later.
     */
    val nameField = InputField(context).apply {
        imeOptions = EditorInfo.IME_ACTION_NEXT

        hint = SharedStrings.getString("name", "Name")

        validationType = RequiredRule(NameConstraint())

        setup()
    }
    val emailField = InputField(context).apply {
        imeOptions = EditorInfo.IME_ACTION_NEXT

        hint = SharedStrings.getString("email", "Email")

        validationType = RequiredRule(EmptyConstraint)

        setup()
    }
    val passwordField = InputField(context).apply {
        // NEXT here, unlike the password field on the login screen, because the confirm field
        // follows and is the one that carries DONE.
        imeOptions = EditorInfo.IME_ACTION_NEXT

        hint = CustomerStrings.getString("password", "Password")

        setup()

        validationType = RequiredRule(PasswordConstraint())
    }

    init {
        // Kept local rather than as a property: only its own rule uses it, and submit never passes
        // its text on.
        val confirmPassword = InputField(context).apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            // The listener runs only when the key is pressed, well after construction, so calling
            // submit, which is declared below, is fine here.
            setOnDoneListener {
                submit()
            }
            hint = SharedStrings.getString("confirmPassword", "Confirm Password")
            setup()
        }
        // Set after construction because the rule needs passwordField, which is a property
        // initialized earlier; the editText object is passed rather than a copy of its text.
        confirmPassword.validationType = RequiredRule(ConfirmPasswordConstraint(passwordField.editText))

        // Clipping is disabled so children may draw past their own bounds and into the padding.
        clipToPadding = false
        clipChildren = false

        orientation = VERTICAL

        val titleSubtitleView = TitleSubtitleView(context).apply {
            titleText = CustomerStrings.getString("createAccount", "Create an Account")
            subTitleText = CustomerStrings.getString(
                "assureSatisfaction",
                "We assure our customers with a high satisfaction rate and are glad to have you."
            )
        }
        addView(titleSubtitleView, LinearParamsFactory.matchWidthWrapHeight())

        addView(nameField, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingLarge(), 0, 0)
        })

        addView(emailField, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingSmall(), 0, 0)
        })

        addView(passwordField, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingSmall(), 0, 0)
        })

        // Placed directly under the password field, the last of the four inputs.
        addView(confirmPassword, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingSmall(), 0, 0)
        })

        // This button runs submit, which validates every field before signing up.
        val signup = TertiaryButton(context).apply {
            text = CustomerStrings.getString("signUp", "Sign up")

            setOnClickListener {
                this@SignupView.submit()
            }
        }

        addView(signup, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingLarge(), 0, 0)
        })

        val orText = NatureTextView(context).apply {
            text = CustomerStrings.getString("or", "Or")
            textAlignment = TEXT_ALIGNMENT_CENTER

            val textColor = AppColors.TabColors.TAB_WHITE

            setTextColorValue(color = textColor)
            applyTypography(Typography.M16)
        }

        addView(orText, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingSmall(), 0, 0)
        })

        val divider = DividerView(context).apply {
            // The divider is tappable and leads to onLoginClick, the same callback as the login
            // link below.
            setOnClickListener {
                onLoginClick()
            }
        }

        addView(divider, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingSmall(), 0, 0)
        })

        // The click listener is set on the whole text view, and the amber Attribute carries no
        // Click, so tapping anywhere on this line calls onLoginClick.
        val dont = NatureTextView(context).apply {
            val str = with(CustomerStrings) {
                AttributedStringBuilder().apply {
                    append(string = "${getString("alreadyAccount", "Already have an account?")} ", attribute = null)

                    append(
                        string = getString("login", "Login"),
                        attribute = Attribute(color = AppColors.TabColors.TAB_AMBER)
                    )
                }
            }

            setAttributedText(str)
            textAlignment = TEXT_ALIGNMENT_CENTER
            setOnClickListener {
                onLoginClick()
            }

            applyTypography(typography = Typography.R14)

            setTextColorValue(color = AppColors.TabColors.TAB_WHITE)
        }

        addView(dont, LinearParamsFactory.matchWidthWrapHeight().apply {
            // Large spacing on both sides sets the login link apart before the spacer and the
            // terms line.
            applyMargins(0, FileUtils.spacingLarge(), 0, FileUtils.spacingLarge())
        })

        val r = AppColors.TabColors.TAB_WHITE

        // Empty child with weighted params; in a vertical LinearLayout it takes the spare height,
        // pushing the terms text to the bottom.
        addView(View(context), LinearParamsFactory.weightMatchWidth())

        val textTC = NatureTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            setTextColorValue(color = r)
            applyTypography(Typography.R10)
            // Same terms line as on the login screen; spaces are part of the segment strings, and
            // only the two amber segments respond to taps.
            val strTermsAndCon = with(CustomerStrings) {
                AttributedStringBuilder().apply {
                    append(
                        "${getString("agreeTerms", "By Login or Signup to Leafbrook you agree with our")} ",
                        null
                    )

                    // Click underlines this segment and makes it tappable, calling onTermsClick.
                    append(
                        string = "${getString("termsConditions", "Terms & Conditions")}",
                        attribute = Attribute(
                            color = AppColors.TabColors.TAB_AMBER,
                            click = Click(underline = true, onTermsClick)
                        )
                    )

                    append(
                        string = " ${getString("and", "and")} ",
                        attribute = null
                    )

                    // Built the same way as the terms link, but this segment's tap goes to
                    // onPrivacyClick.
                    append(
                        string = "${getString("privacyPolicy", "Privacy Policy")}",
                        attribute = Attribute(
                            color = AppColors.TabColors.TAB_AMBER,
                            click = Click(underline = true, onPrivacyClick)
                        )
                    )
                }
            }

            setAttributedText(strTermsAndCon)
        }

        addView(textTC, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, 0, 0, FileUtils.spacingLarge())
        })
    }

    /**
     * Reads the three property fields only after isAllValid passes for the whole view; if the
     * check fails, onSignUp is not called and the method returns without doing anything.
     */
    fun submit() {
        if (this@SignupView.isAllValid()) {
            // Arguments go in the order name, email, password, which matches the parameter names
            // of onSignUp.
            onSignUp(nameField.text, emailField.text, passwordField.text)
        }
    }
}
