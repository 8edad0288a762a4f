/*
 * Builds the confirmation page as a scrolling vertical column. The column holds a localized
 * explanation, the infoText that the fragment fills, a weighted spacer and a bottom button that
 * calls onDelete. All localized strings come with an English fallback.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmation

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import app.ui.ext.setTextColorValue
import com.velroren.android.ui.view.ButtonContainerView.AltButtonContainerView
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.localization2.AppColors
import app.localization2.LocalizedStrings
import units.dp
import styling.applyTypography
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.setAllMargins
import app.ui2.setMargin
import app.ui.NatureTextView

/**
 * The init block calls inherited members such as actionBar and setContentView before construction
 * finishes.
 */
@Suppress("LeakingThis")
class DeleteAccountConfirmationView(
    context: Context, private val onDelete: () -> Unit
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {
    /**
     * Public and assigned once in init so the fragment can set its text after the view is created.
     */
    val infoText: NatureTextView

    /**
     * Retry does nothing here; onRetry only shows the loading state.
     */
    override val retryAction: () -> Unit
        get() = {}

    init {
        val padding = 20.dp
        actionBar.setTitle(LocalizedStrings.deleteAccount.getString("confirmation", "Confirmation"))
        val scrollView = ScrollView(context)
        // Filling the viewport stretches the column to at least the screen height, so the spacer
        // below can push the button to the bottom when the text is short.
        scrollView.isFillViewport = true
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(
            NatureTextView(getContext()).apply {
                text = LocalizedStrings.deleteAccount.getString(
                    "dataRemoval",
                    "By deleting account, the following will be removed from our servers permanently:"
                )
                applyTypography(Typography.M14)
            },
            LinearParams.matchWidthWrapHeight().apply {
                setAllMargins(padding)
            }
        )

        infoText = NatureTextView(getContext()).apply {
            applyTypography(Typography.R14)
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }
        layout.addView(
            infoText,
            LinearParams.matchWidthWrapHeight().apply {
                // Top margin is zero because the text above already has a 20dp bottom margin, so
                // the gap stays 20dp instead of 40dp.
                setMargin(padding, 0, padding, padding)
            }
        )

        // This weighted Space takes whatever room is left, which keeps the button at the bottom of
        // a short page.
        layout.addView(Space(context), LinearParams.weightWidthOne())

        layout.addView(
            AltButtonContainerView(getContext()).apply {
                setButtonTitle(LocalizedStrings.deleteAccount.getString("deleteAccount", "Delete Account"))
                setOnButtonClickListener {
                    onDelete()
                }
            },
            LinearParams.matchWidthWrapHeight()
        )
        // Wrap height lets long content scroll, while isFillViewport still stretches a short
        // column.
        scrollView.addView(layout, FrameLayoutParams.createWrapHeight())

        setContentView(scrollView)
    }

    /**
     * Only the loading state is shown here; no request is started.
     */
    override fun onRetry() {
        showLoading(true)
    }

}
