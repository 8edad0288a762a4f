/*
 * Builds the delete-account reason page. It is a scrolling column with a heading, an explanation,
 * a container of reason rows, a flexible spacer and a continue button. The button starts disabled.
 * bindDeleteAccountItems rebuilds the rows, and tapping a row enables the button and points its
 * click handler at that row's item and cell. onClear shows an empty-result message and onRetry
 * only turns on the loading state.
 */
package com.velroren.android.ui.screen.deleteAccount.reason

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import com.velroren.android.ui.screen.deleteAccount.reason.sub.DeleteAccountCellView
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.StateMessageView
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.localization2.AppColors
import app.localization2.DeleteAccountStrings
import app.localization2.SharedStrings
import deleteaccount.ReasonClickListener
import units.dpToPx
import app.ui.ext.setTextColorValue
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import app.localization.LocalizationManager
import app.model.DeleteAccount
import styling.ViewStyler
import app.ui.ActionRowLayout
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
class DeleteAccountReasonView(
    context: Context,
    val reasonSelectedListener: (DeleteAccount.Item, String) -> Unit
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    val continueButton: ButtonContainerView
    val reasonsContainer: ActionRowLayout

    init {
        // This single 20dp value in pixels is reused for most margins below.
        val margin = dpToPx(20)
        actionBar.setTitle(
            DeleteAccountStrings.getString(
                key = "deleteAccount",
                "Delete Account"
            )
        )

        val scrollView = ScrollView(context).apply {
            // Filling the viewport lets the weighted spacer push the continue button to the bottom
            // when the content is shorter than the screen.
            isFillViewport = true
        }
        val contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        contentLayout.addView(NatureTextView(this.context).apply {
            text = DeleteAccountStrings.getString(
                key = "reason",
                "Why do you want to delete your account?"
            )
            ViewStyler.setTypography(this, Typography.M14)
        }, LinearParams.matchWidthWrapHeight().apply {
            MarginUtils.setMargins(this, margin, margin, margin, 0)
        })
        contentLayout.addView(NatureTextView(this.context).apply {
            text = DeleteAccountStrings.getString(
                key = "feedbackImportance",
                "We would like to know because It helps us to improve the overall experience of the app and business."
            )
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }, LinearParams.matchWidthWrapHeight().apply {
            // The top margin is half the 20dp pixel value, so this line sits closer to the heading
            // than the other margins.
            MarginUtils.setMargins(this, margin, dpToPx(20) / 2, margin, 0)
        })

        reasonsContainer = ActionRowLayout(this.context)
        contentLayout.addView(reasonsContainer, LinearParams.matchWidthWrapHeight().apply {
            MarginUtils.setAllMargins(this, margin)
        })

        // The spacer's weight takes whatever height is left, placing the button below it.
        contentLayout.addView(Space(context), LinearParams.weightWidthOne())
        continueButton = ButtonContainerView(this.context).apply {
            // The button stays disabled until a reason row is tapped.
            isEnabled = false
            buttonTitle = DeleteAccountStrings.getString(key = "continue", "continue")
        }
        contentLayout.addView(continueButton, LinearParams.matchWidthWrapHeight())

        scrollView.addView(contentLayout, FrameLayoutParams.frameParamWrapHeight())
        setContentView(scrollView)
    }

    fun bindDeleteAccountItems(items: List<DeleteAccount.Item>) {
        // Clearing first means binding again replaces the rows instead of appending duplicates.
        reasonsContainer.removeAllViews()
        for (item in items) {
            val cell = DeleteAccountCellView(context)
            // The item title is both the lookup key and the fallback, so an untranslated key is
            // shown as is.
            cell.titleView.text = LocalizationManager.getInstance()
                .getLocalizedString(item.title, item.title)
            val params = LinearParams.matchWidthWrapHeight().apply {
                MarginUtils.setMargins(this, 0, 0, 0, dpToPx(20) / 2)
            }
            // Selecting a reason enables the continue button for that reason
            reasonsContainer.addClickableRow(cell, params) {
                continueButton.isEnabled = true
                // Each tap replaces the listener, so the last row tapped decides which item
                // continues.
                continueButton.setOnButtonClickListener(
                    ReasonClickListener(this@DeleteAccountReasonView, item, cell)
                )
            }
        }
    }

    override fun onClear() {
        // An empty state shows the default error view with a "no item found" message and no extra
        // actions.
        StateMessageView.showDefaultError(
            getStateContainer(),
            null,
            SharedStrings.getString("emptyResponse", "Oops! No item found!"),
            null,
            null
        )
    }

    override fun onRetry() {
        showLoading(true)
    }

    override val retryAction: () -> Unit
        get() = {}

}
