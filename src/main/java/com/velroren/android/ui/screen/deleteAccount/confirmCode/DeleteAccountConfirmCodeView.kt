/*
 * Builds the delete-account code page as a padded vertical column inside a ScrollView. The column
 * holds an explanation, the profile's email with a mail icon, a prompt, a PIN field, a hidden
 * wrong-code message and a right-aligned send-again button. A completed PIN is handed to
 * onVerifyCode. A send-again click calls onSendAgain and puts the page into loading.
 * sendAgainButton and wrongCodeView are exposed so the owning screen can change them after
 * construction.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmCode

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.velroren.android.ui.screen.deleteAccount.confirmCode.sub.PinEditText
import com.velroren.android.ui.view.BaseButton.SecondaryButton.SecondaryToggleButton
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import app.model.Profile
import app.localization2.AppColors
import app.localization2.DeleteAccountStrings
import styling.applyTypography
import app.ui.ext.setTextColorValue
import app.coroutines.internal.AppUtils
import app.ui.IconTextView
import app.ui.NatureTextView

/**
 * The view has no (Context, AttributeSet) constructor, so it can only be created in code with a
 * profile and callbacks, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class DeleteAccountConfirmCodeView(
        context: Context,
        profile: Profile,
        internal val onVerifyCode: (String) -> Unit,
        private val onSendAgain: () -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    val sendAgainButton: SecondaryToggleButton

    internal val wrongCodeView: NatureTextView

    override fun onRetry() {
        // A retry only switches the page back to its loading state.
        showLoading(true)
    }

    /**
     * Each read returns a new lambda that does nothing.
     */
    override val retryAction: () -> Unit
        get() = {}

    init {
        // Used for the column's padding and as the top margin between its rows.
        val padding = AppUtils.dpToPx(20)

        actionBar.setTitle(
                DeleteAccountStrings.getString("deleteAccount", "Delete Account")
        )
        val scrollView = ScrollView(context)
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        NatureTextView(context).apply {
            text = DeleteAccountStrings.getString("emailConfirmation", "In order to keep your account safe, we have sent a confirmation code to your email at:")
            applyTypography(Typography.M14)
            container.addView(this, LinearParams.matchWidthWrapHeight())
        }
        IconTextView(context).apply {
            gravity = Gravity.START
            icon = "Mail"
            iconColor = AppColors.SnackbarColors.ICON_TINT
            // With a null email the row keeps its icon but gets no text.
            profile.email?.let { text = it }
            setTextColor(AppColors.TabColors.TAB_ACTIVE)
            container.addView(
                    this, LinearParams.matchWidthWrapHeight().apply {
                MarginUtils.setMargins(this, 0, padding, 0, 0)
            }
            )
        }

        NatureTextView(context).apply {
            text = "${DeleteAccountStrings.getString("enterCode", "Enter confirmation code")}:"
            applyTypography(Typography.M14)
            container.addView(this, LinearParams.matchWidthWrapHeight().apply {
                MarginUtils.setMargins(this, 0, padding, 0, 0)
            })
        }

        PinEditText(context).apply {
            setErrorColor(AppColors.InputColors.SNOW_FILL.getColor(context))
            setFieldColor(AppColors.InputColors.LIGHT_GRAY_FILL.getColor(context))
            setHighlightPaintColor(AppColors.InputColors.DEEP_TEAL_FILL.getColor(context))
            applyTypography(Typography.B20)

            // The listener passes the whole entered code to the owner in one call.
            setOnTextCompleteListener { code -> onVerifyCode(code) }
            container.addView(this, LinearParams.matchWidthWrapHeight())
        }

        // GONE takes no space, so the button sits right under the PIN field until this is shown.
        wrongCodeView = NatureTextView(context).apply {
            visibility = View.GONE
            text = DeleteAccountStrings.getString("wrongCode", "Wrong code")
            setTextColorValue(AppColors.TabColors.TAB_SILVER)
        }
        container.addView(wrongCodeView, LinearParams.matchWidthWrapHeight())

        sendAgainButton = SecondaryToggleButton(context).apply {
            text = DeleteAccountStrings.getString("sendAgain", "Send Again")
            // Zero lets the button's height follow its text and padding; the width is kept at
            // 100dp or more.
            minimumHeight = 0
            minimumWidth = AppUtils.dpToPx(100)
            applyTypography(Typography.M12)
            // This shadows the outer padding, giving half of 20dp on each side.
            val padding = AppUtils.dpToPx(20) / 2
            setPadding(padding, padding, padding, padding)
            // onSendAgain only launches work, so loading is shown while the resend is still
            // running.
            setOnClickListener {
                onSendAgain()
                showLoading(true)
            }
        }

        // Wrap-content with END gravity keeps the button at its own size on the end side of the
        // column.
        container.addView(sendAgainButton, LinearParams.wrapContent().apply {
            this.gravity = Gravity.END
            MarginUtils.setMargins(this, 0, padding, 0, 0)
        })

        // The ScrollView takes this one child, so the whole column scrolls when it is taller than
        // the screen.
        scrollView.addView(container, FrameLayoutParams.matchWidthWrapHeight())
        setContentView(scrollView)
    }
}
