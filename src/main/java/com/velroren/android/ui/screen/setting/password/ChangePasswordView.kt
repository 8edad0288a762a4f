/*
 * Builds the password form as a scrolling page with an optional current-password field,
 * new-password and confirm fields, and a Change button. The button and the Done key on the confirm
 * field both submit only when isAllValid on this view returns true. They pass onSubmit the current
 * password, or null when that field is absent, and the new password. The scroll view is exposed so
 * the hosting dialog can read its scroll offset.
 */
package com.velroren.android.ui.screen.setting.password

import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import androidx.appcompat.widget.ViewHelpers
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams
import dimension.Dimensions
import app.ui.EditTextHolder
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import app.localization2.CustomerStrings
import app.localization2.SharedStrings
import app.ui.util.FieldRule
import app.ui.util.isAllValid

@SuppressLint("ViewConstructor")
class ChangePasswordView(
    context: Context,
    hasCurrentPassword: Boolean,
    private val onSubmit: (String?, String) -> Unit,
    retry: () -> Unit
) : PageContainer.StatefulContainer.StatefulActionPage(context, retry) {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Read by ChangePasswordDialog to check whether the form is scrolled to the top.
     */
    public val scrollView: ScrollView
    /**
     * Stays null when hasCurrentPassword is false, which is how onSubmit receives a null current
     * password.
     */
    private var currentPasswordField: EditTextHolder.InputField? = null
    private val newPasswordField: EditTextHolder.InputField

    override val retryAction: () -> Unit
        get() = {}


    init {
        val spacing = Dimensions.dp(20)

        actionBar.setTitle(CustomerStrings.getString("password", "Password"))

        val scrollView = ScrollView(context)
        // 1 = vertical orientation
        val container = ViewHelpers.linearLayout(context, 1)

        if (hasCurrentPassword) {
            currentPasswordField = createEditText(CustomerStrings.getString("currentPassword", "Current Password"), validationType = FieldRule.RequiredRule(
                FieldRule.Constraint.PasswordConstraint()
            ), setOnDoneAction = false)
            val currentParams = LinearParams.create()
            // The first field gets no top margin; the fields after it use 4dp, and the button uses
            // 20dp.
            MarginUtils.setMargins(currentParams, spacing, 0, spacing, 0)
            container.addView(currentPasswordField, currentParams)
        }

        // Must be created before the confirm field, whose rule takes this field's EditText to
        // compare against.
        newPasswordField = createEditText(CustomerStrings.getString("newPassword", "New Password"), validationType = FieldRule.RequiredRule(
            FieldRule.Constraint.PasswordConstraint()
        ), setOnDoneAction = false)
        val newParams = LinearParams.create()
        MarginUtils.setMargins(newParams, spacing, Dimensions.dp(4), spacing, 0)
        container.addView(newPasswordField, newParams)

        // Only this last field gets the Done action, so the keyboard steps through the earlier
        // fields with Next.
        val confirmPasswordField = createEditText(SharedStrings.getString("confirmPassword", "Confirm Password"), validationType = FieldRule.RequiredRule(
            FieldRule.Constraint.ConfirmPasswordConstraint(newPasswordField.editText)
        ), setOnDoneAction = true)
        val confirmParams = LinearParams.create()
        MarginUtils.setMargins(confirmParams, spacing, Dimensions.dp(4), spacing, 0)
        container.addView(confirmPasswordField, confirmParams)

        val button = BaseButton.SecondaryButton(this.context).apply {

            setText(CustomerStrings.getString("change", "Change"))
            setOnClickListener {

                if (this@ChangePasswordView.isAllValid()) {
                    onSubmit(currentPasswordField?.text, newPasswordField.text)
                }
            }

        }
        val buttonParams = LinearParams.create()
        MarginUtils.setMargins(buttonParams, spacing, spacing, spacing, 0)
        container.addView(button, buttonParams)

        scrollView.addView(container, FrameLayoutParams.create())
        // The local scroll view holds the whole form before it is stored in the property and set
        // as the page content.
        this.scrollView = scrollView

        setContentView(this.scrollView)
        showContent()
    }

    /**
     * Creates one password input with its hint, keyboard action and validation rule; setup runs
     * before these options are applied.
     */
    private fun createEditText(
        hint: String,
        validationType: FieldRule.RequiredRule,
        setOnDoneAction: Boolean
    ) = EditTextHolder.InputField(context, true)
        .apply {
            setHint(hint)

            setup()

            if (setOnDoneAction) {
                setImeOptions(EditorInfo.IME_ACTION_DONE)
                // The listener reads the field properties when Done is pressed, after init has
                // assigned newPasswordField, so it sees the finished form.
                setOnDoneListener {
                    if (this@ChangePasswordView.isAllValid()) {
                        val currentPassword = currentPasswordField?.text
                        val newPassword = newPasswordField.text
                        onSubmit(currentPassword, newPassword)
                    }
                }
            } else {
                setImeOptions(EditorInfo.IME_ACTION_NEXT)
            }

            setValidationType(validationType)
        }
}
