/*
 * Builds the login screen as a vertical LinearLayout whose children are added in init in on-screen
 * order: title, email and password fields, forgot-password link, login button, an "Or" label and
 * divider, Google, create-account and guest-checkout buttons, a flexible spacer and the terms
 * line. The view keeps no state beyond its two input fields, and every user action is handed to
 * one of the constructor callbacks. Login can be requested from the password field's Done key or
 * from the login button, and both paths check isAllValid first. The guest button is always built;
 * showGuestCheckout only decides whether it is visible.
 */
package com.velroren.android.ui.screen.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.velroren.android.ui.view.BaseButton.TertiaryButton
import com.velroren.android.ui.view.BaseButton.TertiaryButton.TertiaryOutlineButton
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
import app.ui.util.FieldRule.Constraint.EmptyConstraint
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
class LoginView(
    context: Context,
    showGuestCheckout: Boolean,
    val onLogin: (email: String, password: String) -> Unit,
    val onForgotPassword: () -> Unit,
    val onGuestCheckout: () -> Unit,
    val onCreateAccount: () -> Unit,
    val onSignUp: () -> Unit,
    val onTermsClick: () -> Unit,
    val onPrivacyClick: () -> Unit,
) : LinearLayout(context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Kept as a property so init and both login handlers can read its text; property initializers
     * run before init, so the field already exists when init adds it.
     */
    val emailField = InputField(context).apply {
        // NEXT on this field and DONE on the password field move the keyboard from email to
        // password and then finish.
        imeOptions = EditorInfo.IME_ACTION_NEXT
        hint = SharedStrings.getString(key = "email", defaultValue = "Email")
        validationType = RequiredRule(EmptyConstraint)
        setup()
    }

    /**
     * The Done key validates every field in this view before calling onLogin. The Login button
     * further down applies the same check.
     */
    val passwordField = InputField(context).apply {
        imeOptions = EditorInfo.IME_ACTION_DONE
        setOnDoneListener {
            // The label is needed because inside apply, this is the InputField; the check must run
            // on the whole LoginView, not on this one field.
            if (this@LoginView.isAllValid()) {
                // Inside apply, text refers to this password InputField, so the password is read
                // here without naming passwordField.
                onLogin(emailField.text, text)
            }
        }
        hint = CustomerStrings.getString("password", "Password")
        setup()
        validationType = RequiredRule(PasswordConstraint())
    }

    init {
        // Both clipping flags are turned off so children may draw past their own bounds and into
        // the padding instead of being cut off.
        clipToPadding = false
        clipChildren = false

        orientation = VERTICAL

        val titleSubtitleView = TitleSubtitleView(context).apply {
            titleText = CustomerStrings.getString("login", "Login")
            subTitleText = CustomerStrings.getString(
                "assureSatisfaction",
                "We assure our customers with a high satisfaction rate and are glad to have you."
            )
        }

        addView(titleSubtitleView, LinearParamsFactory.matchWidthWrapHeight())

        // Large spacing separates the fields from the title, while the smaller spacing is used
        // between the closely related rows that follow.
        addView(emailField, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingLarge(), 0, 0)
        })

        addView(passwordField, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingSmall(), 0, 0)
        })

        val orAmber = AppColors.TabColors.TAB_AMBER
        val forgotPassword = NatureTextView(context).apply {
            // VIEW_END aligns to the end of the view, which is the right side in a left-to-right
            // layout and the left side in a right-to-left one.
            textAlignment = View.TEXT_ALIGNMENT_VIEW_END
            setTextColorValue(color = orAmber)
            applyTypography(typography = Typography.R14)
            text = CustomerStrings.getString("forgotPassword", "Forgot Password?")
            setOnClickListener {
                onForgotPassword()
            }
        }

        addView(forgotPassword, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingSmall(), 0, 0)
        })

        val tertiaryButton = TertiaryButton(context).apply {
            text = CustomerStrings.getString("login", "Login")

            setOnClickListener {
                // Same check as the Done key; here passwordField must be named because this lambda
                // is not inside that field's apply.
                if (this@LoginView.isAllValid()) {
                    onLogin(emailField.text, passwordField.text)
                }
            }
        }

        addView(tertiaryButton, LinearParamsFactory.matchWidthWrapHeight().apply {
            // Doubled spacing sets the login button further apart; for example, if spacingLarge()
            // returned 16, the gap would be 32.
            applyMargins(0, FileUtils.spacingLarge() * 2, 0, 0)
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
            // Tapping the divider triggers onCreateAccount, the same callback that the
            // create-account button uses.
            setOnClickListener {
                onCreateAccount()
            }
        }

        addView(divider, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingSmall(), 0, 0)
        })

        val googleButton = TertiaryOutlineButton(context).apply {
            text = CustomerStrings.getString("continueWithGoogle", "Continue with Google")
            // This button reports its taps through onSignUp rather than through a callback of its
            // own.
            setOnClickListener {
                onSignUp()
            }
        }

        addView(googleButton, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingLarge(), 0, 0)
        })

        // Built here but added after the create-account button, so it appears below that button on
        // screen.
        val tertiaryOutlineButton = TertiaryOutlineButton(context).apply {
            text = CustomerStrings.getString("guestCheckout", "Guest Checkout")
            // Clearing the background drawable leaves this button showing its text without the
            // background of the other outline buttons.
            background = null
            setOnClickListener {
                onGuestCheckout()
            }
        }

        val createAccountButton = TertiaryOutlineButton(context).apply {
            text = CustomerStrings.getString("createNewAccount", "Create new Account")
            setOnClickListener {
                onCreateAccount()
            }
        }

        addView(createAccountButton, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingLarge(), 0, FileUtils.spacingSmall())
        })

        addView(tertiaryOutlineButton, LinearParamsFactory.matchWidthWrapHeight().apply {
            applyMargins(0, FileUtils.spacingLarge(), 0, FileUtils.spacingSmall())
        })

        val whiteText = AppColors.TabColors.TAB_WHITE

        // Empty child with weighted params; in a vertical LinearLayout, a weighted child takes the
        // spare height, which keeps the terms text at the bottom of the screen.
        addView(View(context), LinearParamsFactory.weightMatchWidth())

        val textTC = NatureTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            setTextColorValue(color = whiteText)
            applyTypography(Typography.R10)

            // Inside with, getString resolves to CustomerStrings, so every segment below uses that
            // string table.
            val strTermsAndCon = with(CustomerStrings) {
                AttributedStringBuilder().apply {
                    // The builder joins the segments exactly as given, so the spaces between the
                    // sentence and the links are written into the segment strings themselves.
                    append(
                        "${getString("agreeTerms", "By Login or Signup to Leafbrook you agree with our")} ",
                        null
                    )

                    // Click underlines this segment and makes it tappable, calling onTermsClick; a
                    // segment with a null attribute stays plain text.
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

        // Show or hide guest checkout button
        tertiaryOutlineButton.run {
            // GONE also removes the button from layout, so no empty gap is left behind, unlike
            // INVISIBLE.
            visibility = if (showGuestCheckout.not()) GONE else VISIBLE
        }
    }
}
