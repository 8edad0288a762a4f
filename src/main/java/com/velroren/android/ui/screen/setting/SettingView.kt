/*
 * Builds the settings page as a scrolling, padded vertical column of SectionItemView rows, split
 * into four groups by dividers. Each row tap or switch change is passed straight to a callback
 * given to the constructor. Property initializers run in declaration order and build every row
 * before init lays them out. Most rows are internal fields, so the owning screen can set their
 * content, while the notifications row is reached only through setNotificationEnabled.
 */
package com.velroren.android.ui.screen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import locale.AppLocale
import app.localization2.AppColors
import app.localization2.SettingsStrings
import app.ui.DividerView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import app.coroutines.internal.AppUtils
import com.velroren.android.ui.screen.setting.sub.SectionItemView
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams

/**
 * The constructor takes callbacks as well as a Context, which is why the lint check for a view
 * constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
class SettingView(
    context: Context,
    private val onEditName: () -> Unit,
    private val onEditPassword: () -> Unit,
    val onLanguageClick: () -> Unit,
    private val onCountryClick: () -> Unit,
    internal val onNotificationsChanged: (Boolean) -> Unit,
    private val onTermsClick: (AppLocale) -> Unit,
    private val onPrivacyClick: (AppLocale) -> Unit,
    val onAboutClick: (AppLocale) -> Unit,
    private val onDeleteAccountClick: () -> Unit,
    private val onLogoutClick: () -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    companion object {
        /**
         * Used for the zero vertical margins and paddings of the dividers.
         */
        const val ZERO = 0
    }

    /**
     * The listener is set on the whole row, so a tap anywhere on it calls onEditName, not just a
     * tap on the pen icon.
     */
    internal val nameItem = SectionItemView(context).apply {
        setStartIcon("profile-circle")
        setText(SettingsStrings.getString("name", "Name"))
        setEndIcon("Pen")
        setOnClickListener { onEditName() }
    }

    /**
     * Disabled and given no click listener, so the email row only displays its content.
     */
    internal val emailItem = SectionItemView(context).apply {
        setEnabled(false)
        setStartIcon("Mail")
        setText(SettingsStrings.getString("email", "Email"))
    }

    internal val passwordItem = SectionItemView(context).apply {
        setStartIcon("lock")
        setEndIcon("Pen")
        setText(SettingsStrings.getString("password", "Password"))
        // The subtitle is a fixed mask and is not derived from any password.
        setSubtitle("********")
        setOnClickListener { onEditPassword() }
    }

    // Built before padding is assigned, so this divider gets no horizontal padding
    internal val spacer = createSpacer()

    internal val languageItem = SectionItemView(context).apply {
        setEndIcon("Pen")
        setText(SettingsStrings.getString("language", "Language"))
        setOnClickListener { onLanguageClick() }
    }

    internal val countryItem = SectionItemView(context).apply {
        setEndIcon("Pen")
        setText(SettingsStrings.getString("country", "Country"))
        setOnClickListener { onCountryClick() }
    }

    /**
     * User toggles reach onNotificationsChanged with the new checked state.
     */
    private val notificationsItem = SectionItemView(context).apply {
        setText(SettingsStrings.getString("notifications", "Notifications"))
        setOnSwitchCheckedChangeListener { _, isChecked -> onNotificationsChanged(isChecked) }
    }

    /**
     * The terms, privacy and about rows get no click listener here; their callbacks are reached
     * through openTerms, openPrivacy and openAbout.
     */
    internal val termsItem = SectionItemView(context).apply {
        updateEndIconForDirection()
        setText(SettingsStrings.getString("termsConditions", "Terms and Conditions"))
    }

    internal val privacyItem = SectionItemView(context).apply {
        updateEndIconForDirection()
        setText(SettingsStrings.getString("privacyPolicy", "Privacy Policy"))
    }

    internal val aboutItem = SectionItemView(context).apply {
        updateEndIconForDirection()
        setText(SettingsStrings.getString("aboutUs", "About us"))
    }

    internal val deleteAccountItem = SectionItemView(context).apply {
        updateEndIconForDirection()
        setText(SettingsStrings.getString("deleteAccount", "Delete Account"))
        setOnClickListener { onDeleteAccountClick() }
    }

    internal val appVersionItem = SectionItemView(context).apply {
        setText(SettingsStrings.getString("appVersion", "App Version"))
    }

    /**
     * Styled apart from the other rows, with the end icon in the snackbar error colour and the
     * label in the tab silver colour.
     */
    internal val logoutItem = SectionItemView(context).apply {
        setEndIcon("Logout")
        setEndIconColor(AppColors.SnackbarColors.ERROR_TEXT)
        setText(SettingsStrings.getString("logout", "Logout"))
        setTextColor(AppColors.TabColors.TAB_SILVER)
        setOnClickListener { onLogoutClick() }
    }

    /**
     * Shared by the column padding, the divider margins in init and createSpacer's padding.
     */
    private val padding = AppUtils.dpToPx(20)
    init {
        // Half of 20 dp goes above and below each row. LinearLayout margins add up rather than
        // overlap: if dpToPx(20) gives 60 px, each row gets 30 px on each side, and neighbouring
        // rows sit 60 px apart. Odd pixel counts are floored by the integer division.
        val spaceBetweenRows = AppUtils.dpToPx(20) / 2
        actionBar.setTitle(SettingsStrings.getString("settings", "Settings"))
        setContentView(
            ScrollView(context).apply {
                // Stretches the column to the viewport height when the rows are shorter than the
                // screen.
                this.setFillViewport(true)
                this.addView(
                    LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        // Padding sits on the column rather than on each row, so every row spans
                        // the column's width minus twice the padding.
                        this.setPadding(padding, padding, padding, padding)
                        this.addView(
                            nameItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        this.addView(
                            emailItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        this.addView(
                            passwordItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        // The first divider sits between the account rows and the language,
                        // country and notification rows. It is the field built before padding was
                        // set, while the later dividers come fresh from createSpacer.
                        this.addView(
                            spacer,
                            LinearParams.matchWidthDpHeight().apply {
                                // Dividers get horizontal margins equal to padding but no vertical
                                // margins. The space around them comes from the margins of the
                                // neighbouring rows.
                                MarginUtils.setMargins(this, padding, ZERO, padding, ZERO)
                            }
                        )
                        this.addView(
                            languageItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        this.addView(
                            countryItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        this.addView(
                            notificationsItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        // Separates the preference rows from the terms, privacy and about rows.
                        this.addView(
                            createSpacer(),
                            LinearParams.matchWidthDpHeight().apply {
                                MarginUtils.setMargins(this, padding, ZERO, padding, ZERO)
                            }
                        )
                        this.addView(
                            termsItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        this.addView(
                            privacyItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        this.addView(
                            aboutItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        // Separates the legal rows from the delete account, app version and logout
                        // rows.
                        this.addView(
                            createSpacer(),
                            LinearParams.matchWidthDpHeight().apply {
                                MarginUtils.setMargins(this, padding, ZERO, padding, ZERO)
                            }
                        )
                        this.addView(
                            deleteAccountItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        this.addView(
                            appVersionItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                        this.addView(
                            logoutItem,
                            LinearParams.matchWidthWrapHeight().apply {
                                MarginUtils.setMargins(this, 0, spaceBetweenRows, 0, spaceBetweenRows)
                            }
                        )
                    },
                    FrameLayoutParams.createWrapHeight()
                )
            })

    }

    /**
     * When called from init, padding is already set. These dividers therefore have padding as view
     * padding on each side on top of the margins from init; with 60 px, that is 60 px of margin
     * plus 60 px of padding per side.
     */
    private fun createSpacer(): DividerView {
        return DividerView(context).apply { setPaddingRelative(padding, ZERO,
            padding, ZERO
        ) }
    }

    /**
     * Retry is a no-op on this page.
     */
    override val retryAction: () -> Unit
        get() = {}

    /**
     * notificationsItem is private, so this is the only way for outside code to set the switch.
     */
    fun setNotificationEnabled(isEnabled: Boolean) {
        notificationsItem.setSwitchChecked(isEnabled)
    }

    /**
     * Each of these three passes the given locale to its matching callback.
     */
    fun openTerms(appLocale: AppLocale) = onTermsClick(appLocale)

    fun openPrivacy(appLocale: AppLocale) = onPrivacyClick(appLocale)

    fun openAbout(appLocale: AppLocale) = onAboutClick(appLocale)
}
