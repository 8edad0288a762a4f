/*
 * Builds a bottom sheet that shows one wallet history entry: a row with a fixed "charge wallet"
 * caption beside the entry's amount, and the entry's comment below it in a rounded, filled box.
 * Every view is created in init from the given WalletHistory and LocationStore. The views are
 * nested in a padded vertical LinearLayout, the title is set with setDialogTitle, and the
 * container is then handed to setupView.
 */
package wallet

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.country.manager.LocationStore
import units.dpToPx
import drawable.DrawableBuilder
import app.ui.ext.setTextColorValue
import app.ui.util.formatAmount
import app.ui2.applyMargins
import app.model.WalletHistory
import app.localization2.AppColors
import resources.Strings
import styling.applyAttributedText
import styling.applyTypography
import app.ui.AttributedStringBuilder
import app.ui.NatureTextView

class TransactionDetailDialog(
    context: Context,
    countryManager: LocationStore,
    walletHistory: WalletHistory
) : BaseBottomSheetDialog(context) {

    init {
        val chargeWallet = NatureTextView(context).apply {
            text = Strings.wallet.getString("chargeWallet", "Charge Wallet")
            applyTypography(Typography.R14)
        }
        val amountText = NatureTextView(context).apply {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // malformed status color stops the dialog from being built.
            val colr = Color.parseColor(walletHistory.status.color)
            val countryCode = countryManager.getCode()
            val currency = countryManager.getCountry()
            // Three decimal places when no country is available
            val decimalDigit = currency?.decimals ?: 3
            applyTypography(Typography.B16)
            // The amount line is one attributed string: the country code with L10 typography and
            // the stroke attribute, a space, then the formatted amount with no attribute of its
            // own. For example, with no country the amount is formatted with 3 decimals.
            applyAttributedText(
                AttributedStringBuilder().apply {
                    append(
                        countryCode,
                        AttributedStringBuilder.Attribute(
                            typography = Typography.L10,
                            isStroke = true
                        )
                    )
                    append(" ", null)
                    append(
                        formatAmount(
                            amount = walletHistory.amount,
                            decimals = decimalDigit
                        ),
                        null
                    )
                }
            )
            // This status color is set on the whole view after the attributed text is in place.
            setTextColor(colr)
        }
        val descriptionTransaction = NatureTextView(context).apply {
            text = walletHistory.comment
            // The comment sits on an 8dp rounded background with 16dp side padding and 14dp top
            // and bottom padding.
            background = DrawableBuilder(context).apply {
                fillColor(AppColors.InputColors.RED_FILL)
                cornerRadius(dpToPx(8))
            }.build()
            applyTypography(Typography.M14)
            setTextColorValue(AppColors.TabColors.TAB_BLUE)
            setPadding(
                dpToPx(16),
                dpToPx(14),
                dpToPx(16),
                dpToPx(14)
            )
        }

        setDialogTitle(
            Strings.wallet.getString(key = "detailTransaction", "Detail Transaction")
        )

        // The outer column has 20dp padding on every side. Its first child is a LinearLayout with
        // the default horizontal orientation. In that row the caption gets the weighted params, so
        // it takes the spare width, and the wrapped amount follows it.
        val detailContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = dpToPx(20)
            setPadding(padding, padding, padding, padding)

            addView(
                LinearLayout(context).apply {
                    addView(
                        chargeWallet,
                        LinearParams.weightWrapHeight()
                    )
                    addView(
                        amountText,
                        LinearParams.wrapContent()
                    )
                },
                LinearParams.matchWidthWrapHeight()
            )
            addView(
                descriptionTransaction,
                LinearParams.matchWidthWrapHeight().apply {
                    // A 14dp top margin separates the comment box from the caption and amount row.
                    applyMargins(0, dpToPx(14), 0, 0)
                }
            )
        }

        setupView(
            view = detailContainer
        )
    }
}
