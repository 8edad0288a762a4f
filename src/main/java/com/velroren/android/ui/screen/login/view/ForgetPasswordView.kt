/*
 * Builds a vertical forgot-password form: a title and subtitle, one email field, a Send button,
 * and a weighted spacer that fills the remaining height below them. The single onSubmit callback
 * receives the entered email from either of two paths. One is the keyboard done action after
 * validate() passes. The other is the button, when valueWithValidation() reports a valid value.
 * The only rule on the field is that it must not be empty.
 */
package com.velroren.android.ui.screen.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import app.ui2.MarginUtils
import app.localization2.CustomerStrings
import app.localization2.SharedStrings
import app.coroutines.internal.AppUtils
import app.ui.util.FieldRule
import app.ui.EditTextHolder
import app.ui.TitleSubtitleView

/**
 * The lint constructor warning is suppressed because the view needs its onSubmit callback and is
 * only created in code.
 */
@SuppressLint("ViewConstructor")
internal class ForgetPasswordView(context: Context, val onSubmit: (String) -> Unit) : LinearLayout(context) {


    lateinit var emailField: EditTextHolder.Field.Input

    init {

        // 20dp converted to pixels, used as the top margin for both the email field and the Send
        // button.
        val contentMargin = AppUtils.dpToPx(20)

        setClipToPadding(false)

        setClipChildren(false)

        setOrientation(VERTICAL)

        // title
        val title = TitleSubtitleView(context).apply {
            titleText = CustomerStrings.getString("forgotPassword", "Forgot Password?")
            subTitleText = (
                CustomerStrings.getString(
                    "resetLink",
                    "Please enter your email and we will send you a link to your password."
                )
            )
        }

        addView(title, LinearParams.LinearParamsFactory.matchWidthWrapHeight())


        emailField =
                EditTextHolder.Field.Input(context).apply {
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    hint = SharedStrings.getString("email", "Email")
                    validationType =
                            FieldRule.RequiredRule(FieldRule.Constraint.EmptyConstraint)
                    // Inside apply, validate() is the email field's own check. The lambda reads
                    // emailField, which is assigned before any user can press done.
                    setOnDoneListener {
                        if (validate()) {
                            onSubmit(
                                    emailField.valueWithValidation().data,
                            )
                        }
                    }
                    build()
                }

        addView(emailField,
                LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                    MarginUtils.setMargins(this, 0, contentMargin, 0, 0)
                })

        val sendButton= BaseButton.TertiaryButton(context).apply {
            text = CustomerStrings.getString("send", "Send")
            // On the button path, valueWithValidation() supplies both the validity flag and the
            // value, so no separate validate() call is made.
            setOnClickListener {

                val emailQuery = emailField.valueWithValidation()

                if (emailQuery.isValid) {
                    onSubmit(emailQuery.data)
                }
            }
        }

        addView(sendButton, LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
            MarginUtils.setMargins(this, 0, contentMargin, 0, 0)
        })


        // A weighted empty view fills the leftover height, which keeps the form at the top.
        addView(
                View(context),
                LinearParams.LinearParamsFactory.weightMatchWidth()
        )


    }
}
