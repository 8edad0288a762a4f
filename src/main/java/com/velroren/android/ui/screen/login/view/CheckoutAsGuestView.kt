/*
 * Builds a vertical guest checkout form with these parts in order: a title and subtitle, a name
 * field, an email field, a Continue button, a flexible spacer and a centred terms line at the
 * bottom. All results leave through the constructor callbacks. onSubmit gets the email and then
 * the name once both fields validate, whether the user presses the keyboard done action or the
 * button. Either link in the terms line calls onTermsAccepted. The fields are created in init in a
 * fixed order, and the email field's listener reads nameField, so the name field is built first.
 */
package com.velroren.android.ui.screen.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import app.localization2.AppColors
import app.localization2.CustomerStrings
import app.localization2.SharedStrings
import styling.ViewStyler
import app.coroutines.internal.AppUtils
import app.ui.util.FieldRule
import app.ui.AttributedStringBuilder
import app.ui.EditTextHolder
import app.ui.NatureTextView
import app.ui.TitleSubtitleView

/**
 * The lint constructor warning is suppressed because this view needs its three callbacks and can
 * only be created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class CheckoutAsGuestView(
    context: Context,
    internal val onSubmit: (email: String, name: String) -> Unit,
    internal val onContinue: () -> Unit,
    internal val onTermsAccepted: () -> Unit,
) :
    LinearLayout(context) {


    /**
     * Assigned once in init. The email field's done listener and the Continue button both read it
     * to validate and fetch the name.
     */
    val nameField: EditTextHolder.Field.Input

    lateinit var emailField: EditTextHolder.Field.Input

    init {

        // 20dp in pixels. Every margin below derives from it: 20dp above the name, 10dp above the
        // email, 40dp above the button and 20dp below the terms. For example, if this yields 40,
        // the email gap is 20 and the button gap is 80.
        val contentMargin = AppUtils.dpToPx(20)

        apply {
            // Children may draw past this layout's padding and bounds instead of being cut off.
            clipToPadding = false
            clipChildren = false
        }

        orientation = VERTICAL

        // title
        val title = TitleSubtitleView(context).apply {
            titleText = CustomerStrings.getString("guestCheckout", "Guest Checkout")
            subTitleText = (
                CustomerStrings.getString(
                    "privacyAssured",
                    "We don’t share your details with anyone."
                )
            )
        }

        addView(title, LinearParams.LinearParamsFactory.matchWidthWrapHeight())

        nameField =
            EditTextHolder.Field.Input(context).apply {
                imeOptions = EditorInfo.IME_ACTION_NEXT
                hint = SharedStrings.getString("name", "Name")
                // The name must be present and also pass the name constraint, whereas the email
                // field below only checks that it is not empty.
                validationType =
                    FieldRule.RequiredRule(FieldRule.Constraint.NameConstraint())
                build()
            }

        // name
        addView(nameField,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                MarginUtils.setMargins(this, 0, contentMargin, 0, 0)
            })

        // email
        emailField =
            EditTextHolder.Field.Input(context).apply {
                imeOptions = EditorInfo.IME_ACTION_NEXT
                hint = SharedStrings.getString("email", "Email")
                validationType =
                    FieldRule.RequiredRule(FieldRule.Constraint.EmptyConstraint)
                // Submitting from the keyboard happens only when validate() passes for both fields.
                // Arguments go email first, then name, matching onSubmit's order.
                setOnDoneListener {
                    // `and` does not short-circuit, so nameField.validate() still runs when the
                    // email fails and both fields are checked on one done action. Inside apply,
                    // validate() is the email field's own check. The lambda reads emailField,
                    // which is already assigned by the time a user can trigger it.
                    if (validate() and nameField.validate()) {
                        onSubmit(
                            emailField.valueWithValidation().data,
                            nameField.valueWithValidation().data,
                        )
                    }
                }
                build()
            }

        addView(emailField,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                MarginUtils.setMargins(this, 0, contentMargin / 2, 0, 0)
            })



        // submit button
        val submitButton= BaseButton.TertiaryButton(context).apply {
            text = CustomerStrings.getString("continue", "Continue")
            setOnClickListener {

                // Both values are fetched before the test, so both fields are checked on every
                // tap. onSubmit fires only when both are valid, with the email passed first.
                val emailQuery = emailField.valueWithValidation()
                val nameQuery = nameField.valueWithValidation()

                if (emailQuery.isValid && nameQuery.isValid) {
                    onSubmit(emailQuery.data, nameQuery.data)
                }
            }
        }

        addView(submitButton, LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
            MarginUtils.setMargins(this, 0, contentMargin * 2, 0, 0)
        })

        // This empty view has a weight and takes all leftover height, which pushes the terms text
        // to the bottom of the layout.
        addView(
            View(context),
            LinearParams.LinearParamsFactory.weightMatchWidth()
        )


        // terms
        addView(
            NatureTextView(context).apply {
                textAlignment = TEXT_ALIGNMENT_CENTER
                setTextColorValue(AppColors.TabColors.TAB_WHITE)
                ViewStyler.setTypography(this, Typography.R10)
                // The line is assembled as the agree text plus a space, then the Terms &
                // Conditions link, then " and ", then the Privacy Policy link. Both links are
                // shown in amber.
                ViewStyler.setAttributedText(this, AttributedStringBuilder().apply {
                    append(CustomerStrings.getString(
                        "agreeTerms",
                        "By Login or Signup to Meadowbrook you agree with our"
                    ) + " ")
                    append(
                        CustomerStrings.getString(
                            "termsConditions",
                            "Terms & Conditions"
                        ),
                        AttributedStringBuilder.Attribute(
                            color = AppColors.TabColors.TAB_AMBER,
                            click = AttributedStringBuilder.Click(true) {
                                // This link and the Privacy Policy link below call the same
                                // onTermsAccepted callback.
                                onTermsAccepted()
                            }
                        )
                    )

                    append(" " + CustomerStrings.getString("and", "and") + " ")

                    append(
                        CustomerStrings.getString(
                            "privacyPolicy",
                            "Privacy Policy"
                        ),
                        AttributedStringBuilder.Attribute(
                            color = AppColors.TabColors.TAB_AMBER,
                            click = AttributedStringBuilder.Click(true) {
                                onTermsAccepted()
                            }
                        )
                    )
                })
            },
            LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                // Only a bottom margin is set, which keeps the terms text off the bottom edge.
                MarginUtils.setMargins(this, 0, 0, 0, contentMargin)
            })

    }
}
