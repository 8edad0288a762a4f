/*
 * Builds the contact screen as a stateful page: a heading, a subtitle, four inputs (name, phone,
 * email, message) and three buttons, stacked in a scrolling column. The view sends nothing itself.
 * Each button hands work to a constructor callback, and the send button passes the current field
 * texts in the order name, email, phone, message. The host fills the fields afterwards through
 * bindCountry and bindProfile. The phone input receives the country picker callback. Once the
 * content view is set, the init block switches the page to showing its content.
 */
package com.velroren.android.ui.screen.contactUs

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import com.velroren.android.entity.model.Country
import app.model.Profile
import com.velroren.android.ui.view.ButtonBackground
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import dimens.spacingLarge
import dimens.spacingMedium
import drawable.DrawableBuilder
import com.velroren.nzcodebase.ui.FrameLayoutParams
import layout.setMarginValues
import units.dpToPx
import app.phone.PhoneInputView
import app.localization2.AppColors
import app.localization2.ContactStrings
import app.localization2.SharedStrings
import styling.applyTypography
import app.ui.util.FieldRule
import app.ui.ext.setTextColorValue
import app.ui.EditTextHolder.Field
import app.ui.IconTextView
import app.ui.NatureTextView

/**
 * The view has only this callback-taking constructor and cannot be inflated from layout XML, so
 * the lint check for the standard view constructors is silenced.
 */
@SuppressLint("ViewConstructor")
class ContactUsView(
    context: Context,
    onClickCountryPicker: () -> Unit,
    onClickSendMessageBtn: (name: String, email: String, phone: String, message: String) -> Unit,
    onClickWhatsappBtn: () -> Unit,
    onClickCallBtn: () -> Unit,
) :
    PageContainer.StatefulContainer.StatefulSimplePage(context) {

    /**
     * The four inputs are vals assigned once in init. They are public, so the host's bind calls
     * and the send listener work on these same instances.
     */
    val nameField: Field
    val emailField: Field
    val phoneField: PhoneInputView
    val messageField: Field

    init {

        //region Text
        val headingText = NatureTextView(context).apply {
            setText(ContactStrings.getString("getInTouch", "Get In Touch!"))
            setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
            applyTypography(Typography.M24)
            setTextColorValue(AppColors.TabColors.TAB_FILL)
        }

        val subtitleText = NatureTextView(context).apply {
            setText(ContactStrings.getString("reachOut", "Reach out to us easily for any inquiries or support!"))
            setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            applyTypography(Typography.R14)
        }
        //endregion

        //region Fields
        nameField = Field(context, isPassword = false).apply {
            setHint(SharedStrings.getString("name", "Name"))
            configure()
            setImeOptions(EditorInfo.IME_ACTION_NEXT)
            setValidationType(FieldRule.RequiredRule(FieldRule.Constraint.NameConstraint()))
        }

        emailField = Field(context, isPassword = false).apply {
            setHint(SharedStrings.getString("email", "Email"))
            configure()
            setImeOptions(EditorInfo.IME_ACTION_NEXT)
            // Unlike the name field, the email field is required with EmptyConstraint.
            setValidationType(FieldRule.RequiredRule(FieldRule.Constraint.EmptyConstraint))
        }

        // The phone input gets the country picker callback directly, so choosing a country is left
        // to the host, which then calls bindCountry.
        phoneField = PhoneInputView(
            context,
            onClickCountryPicker
        ).apply {
            setImeOptions(EditorInfo.IME_ACTION_NEXT)
        }

        // Unlike the name and email fields, the message field is not passed through configure().
        // It is required with MinimumConstraint(1).
        messageField = Field(context, isPassword = false).apply {
            setHint(ContactStrings.getString("message", "Message"))
            setImeOptions(EditorInfo.IME_ACTION_NEXT)
            setValidationType(FieldRule.RequiredRule(FieldRule.Constraint.MinimumConstraint(1)))
        }
        //endregion

        //region Buttons
        val sendMessageBtn = IconTextView(context).apply {
            gravity = android.view.Gravity.CENTER
            background = ButtonBackground.Primary.create(context)
            text = ContactStrings.getString("sendMessage", "Send Message")
            setTextColor(AppColors.TabColors.TAB_WHITE)
            setTextTypography(Typography.M14)
            iconSize = dpToPx(24)
            icon = "Send"
            iconColor = AppColors.SnackbarColors.WHITE_TEXT
            // The texts are read when tapped, so the callback gets what is typed at that moment.
            // The argument order is name, email, phone, message, while the screen shows phone
            // before email.
            setOnClickListener { onClickSendMessageBtn(nameField.text().toString(), emailField.text().toString(), phoneField.text().toString(), messageField.text().toString()) }
        }

        val whatsappBtn = IconTextView(context).apply {
            gravity = android.view.Gravity.CENTER
            // This is an outlined background with 8dp corners and a 2dp stroke in the tab fill
            // colour. No fill colour is set here.
            background = DrawableBuilder(context).apply {
                cornerRadius(dpToPx(8))
                strokeColor(AppColors.TabColors.TAB_FILL)
                spec.strokeWidth = dpToPx(2)
            }.build()
            text = ContactStrings.getString("whatsapp", "Whatsapp")
            setTextColor(AppColors.TabColors.TAB_FILL)
            setTextTypography(Typography.M14)
            iconSize = dpToPx(24)
            icon = "Whatsapp"
            iconColor = AppColors.TabColors.TAB_FILL
            setOnClickListener { onClickWhatsappBtn() }
        }

        val callBtn = IconTextView(context).apply {
            gravity = android.view.Gravity.CENTER
            background = DrawableBuilder(context).apply {
                cornerRadius(dpToPx(8))
                // Alpha 125 out of 255 gives this outline roughly half the opacity of the primary
                // text colour.
                strokeColor(AppColors.ButtonColors.PRIMARY_TEXT.withAlpha(125))
                spec.strokeWidth = dpToPx(2)
            }.build()
            text = ContactStrings.getString("call", "Call")
            setTextColor(AppColors.TabColors.TAB_DEEP_GREEN)
            setTextTypography(Typography.M14)
            iconSize = dpToPx(24)
            icon = "Call"
            iconColor = AppColors.SnackbarColors.DEEP_GREEN_TEXT
            setOnClickListener { onClickCallBtn() }
        }

        // The send button spans the full width. Below it, a row holds the WhatsApp and Call
        // buttons with a medium top margin between them.
        val btnLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(
                sendMessageBtn,
                LinearParams.matchWidthWrapHeight()
            )

            val btnRowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Both row buttons use weightWrapHeight params, so they share the row's width. The
                // left one keeps a 10dp right margin as the gap between them.
                val paramsLeft =
                    LinearParams.weightWrapHeight().apply {
                        setMarginValues(right = dpToPx(10))
                    }
                addView(whatsappBtn, paramsLeft)
                val paramsRight = LinearParams.weightWrapHeight()
                addView(callBtn, paramsRight)
            }
            addView(
                btnRowLayout,
                LinearParams.matchWidthWrapHeight().apply {
                    setMarginValues(top = spacingMedium())
                }
            )
        }
        //endregion

        val horizontalSaperatorMargin = spacingLarge()

        actionBar.setTitle(ContactStrings.getString("contactUs", "Contact Us"))

        setContentView(
            ScrollView(context).apply {
                // isFillViewport stretches the inner column to at least the screen height. Without
                // it, the weighted Space at the bottom would have no leftover height to take.
                isFillViewport = true
                addView(
                    LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        gravity = android.view.Gravity.CENTER_HORIZONTAL
                        addView(
                            headingText,
                            LinearParams.matchWidthWrapHeight().apply {
                                // Doubled large spacing opens each section (heading, name field,
                                // buttons), and medium spacing separates items within a section.
                                // Bottom margins are always 0.
                                setMarginValues(horizontalSaperatorMargin, spacingLarge() * 2, horizontalSaperatorMargin, 0)
                            }
                        )
                        addView(
                            subtitleText,
                            LinearParams.matchWidthWrapHeight().apply {
                                setMarginValues(horizontalSaperatorMargin, spacingMedium(), horizontalSaperatorMargin, 0)
                            }
                        )
                        addView(
                            nameField,
                            LinearParams.matchWidthWrapHeight().apply {
                                setMarginValues(horizontalSaperatorMargin, spacingLarge() * 2, horizontalSaperatorMargin, 0)
                            }
                        )
                        addView(
                            phoneField,
                            LinearParams.matchWidthWrapHeight().apply {
                                setMarginValues(horizontalSaperatorMargin, spacingMedium(), horizontalSaperatorMargin, 0)
                            }
                        )
                        addView(
                            emailField,
                            LinearParams.matchWidthWrapHeight().apply {
                                setMarginValues(horizontalSaperatorMargin, spacingMedium(), horizontalSaperatorMargin, 0)
                            }
                        )
                        addView(
                            messageField,
                            LinearParams.matchWidthWrapHeight().apply {
                                setMarginValues(horizontalSaperatorMargin, spacingMedium(), horizontalSaperatorMargin, 0)
                            }
                        )
                        addView(
                            btnLayout,
                            LinearParams.matchWidthWrapHeight().apply {
                                setMarginValues(horizontalSaperatorMargin, spacingLarge() * 2, horizontalSaperatorMargin, 0)
                            }
                        )
                        // The Space is added last with weighted params, so it absorbs leftover
                        // height below the buttons when the content is shorter than the screen.
                        addView(Space(context), LinearParams.weightWidthOne())
                    },
                    FrameLayoutParams.createMatchHeight()
                )
            }
        )

        // This is called only after setContentView, so the content shown is the finished column.
        showContent()
    }

    fun bindCountry(country: Country) {
        // Clears the entered number before switching to the new country's flag and dial code
        phoneField.setInputText("", false)
        // The flag image and the dial code are both taken from the same Country, so they always
        // match.
        phoneField.icon.load(country.image)
        // The prefix ends with a space: a dialCode of 44 gives the prefix "44 ". The view model
        // later strips spaces from the phone text.
        phoneField.setPrefix("${country.dialCode} ")
    }

    /**
     * Prefills the name and email of a signed-in user; the phone number keeps the country's
     * dial code.
     */
    fun bindProfile(profile: Profile) {
        // The name is always overwritten. The email is set only when the profile has one, so a
        // null email leaves any typed text in place.
        nameField.setText(profile.name, false)
        profile.email?.let { emailField.setText(it, false) }
    }

    //region StatefulContainer
    override fun onRetry() {
        // Retrying only shows the loading state. Nothing in this view reloads data.
        showLoading(true)
    }

    /**
     * Each read returns a new lambda that does nothing.
     */
    override val retryAction: () -> Unit
        get() = { }
    //endregion
}
