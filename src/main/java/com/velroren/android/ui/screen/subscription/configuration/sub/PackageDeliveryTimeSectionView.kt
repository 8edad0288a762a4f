/*
 * Renders the delivery-time section: a title with a subtitle naming the package, followed by one
 * clickable row per delivery-time item. bindData rebuilds all rows from a UIPackageDeliveryTime. A
 * tap writes the chosen item into the model and calls onChanged. Each row's selected look is set
 * only while bindData runs, and DeliveryTimeOptionView turns that flag into a filled or empty
 * radio icon with a matching color.
 */
package com.velroren.android.ui.screen.subscription.configuration.sub

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import app.colortools.pickContrastColor
import drawable.DrawableBuilder
import app.localization2.AppColors
import app.localization2.SubscriptionStrings
import units.dpToPx
import app.style.setTextStyle
import app.ui.ActionRowLayout
import app.ui.AppTextView
import app.ui.IconView
import app.ui.TitleSubtitleView
import app.ui.ext.setTextColorValue
import app.ui2.margins
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageDeliveryTime
import com.velroren.android.ui.view.TypefaceStyle
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams

class PackageDeliveryTimeSectionView(context: Context) : LinearLayout(context) {

    private val titleSectionView: TitleSubtitleView
    private val optionsContainer: ActionRowLayout

    init {
        titleSectionView = TitleSubtitleView(context).apply {
            titleText = SubscriptionStrings.getString("deliveryTime", "Delivery time")
            titleTypography = Typography.B14
            titleBottomMargin = 14.dpToPx()
            setTitleTextColor(AppColors.TabColors.TAB_FILL)

            subTitleTypography = Typography.R14
            setSubTitleTextColor(AppColors.TabColors.TAB_ACTIVE)
        }
        // Receives one clickable row per delivery-time item in bindData.
        optionsContainer = ActionRowLayout(context)

        orientation = VERTICAL
        // 20dp padding on all sides frames the whole section.
        setPadding(20.dpToPx(), 20.dpToPx(), 20.dpToPx(), 20.dpToPx())
        addView(
            titleSectionView,
            LinearParams.matchWidthWrapHeight().apply {
                margins(0, 0, 0, 20.dpToPx() / 2)
            }
        )
        addView(
            optionsContainer,
            LinearParams.matchWidthWrapHeight().apply {
                margins(0, 0, 0, 0)
            }
        )
    }

    fun bind(uiPackageDeliveryTime: UIPackageDeliveryTime) = bindData(uiPackageDeliveryTime)

    fun bindData(uiPackageDeliveryTime: UIPackageDeliveryTime) {
        // Clearing first means a rebind replaces the rows instead of appending duplicates.
        optionsContainer.removeAllViews()

        // The "[packageType]" token in the localized string is replaced with the package name.
        val text = SubscriptionStrings.getString("chooseTimeForPackage", "Choose a convenient delivery time for [packageType].")
            .replace("[packageType]", uiPackageDeliveryTime.model.packageName)

        titleSectionView.subTitleText = text

        for (timeItem in uiPackageDeliveryTime.items) {
            optionsContainer.addClickableRow(
                child = DeliveryTimeOptionView(context, timeItem).apply {
                    // Matches by model id, so a row is marked even when the selected Item is a
                    // different instance with the same id.
                    isSelected = timeItem.model.id == uiPackageDeliveryTime.selectedItem?.model?.id
                },
                layoutParams = LinearParams.matchWidthWrapHeight().apply {
                    margins(0, 20.dpToPx() / 2, 0, 0)
                }
            ) {
                // Tapping the row that is already selected leaves the model alone and does not
                // fire onChanged.
                if (timeItem != uiPackageDeliveryTime.selectedItem) {
                    uiPackageDeliveryTime.selectedItem = timeItem
                    uiPackageDeliveryTime.onChanged?.invoke()
                }
            }
        }
    }

    /**
     * One option row: a radio icon, an auto-sized label and a colored badge, inside a rounded 2dp
     * border.
     */
    class DeliveryTimeOptionView(
        context: Context,
        deliveryTime: UIPackageDeliveryTime.Item
    ) : LinearLayout(context) {

        private val iconView: IconView

        init {
            iconView = IconView(context).apply {
                // 11dp padding on each side of the 42dp icon box leaves a 20dp square for the
                // glyph.
                setPadding(11.dpToPx())
            }
            val titleView = AppTextView(context).apply {
                text = deliveryTime.text
                includeFontPadding = false
                setTextStyle(TypefaceStyle.Default)
                // The bounds are converted with dpToPx and passed as pixels, with a 1px step; at
                // density 2 the text sizes between 20px and 32px.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    10.dpToPx(),
                    16.dpToPx(),
                    1,
                    TypedValue.COMPLEX_UNIT_PX
                )
            }
            val rightView = AppTextView(context).apply {
                includeFontPadding = false
                text = deliveryTime.badgeText

                setPadding(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 8.dpToPx())
                // Passes the badge fill and the two tab colors to pickContrastColor, so the text
                // color follows the badge's fill.
                setTextColorValue(
                    color = pickContrastColor(
                        deliveryTime.badgeColor.value,
                        AppColors.TabColors.TAB_FILL,
                        AppColors.TabColors.TAB_WHITE
                    )
                )

                val badgeBackground = DrawableBuilder(context).apply {
                    rounded()
                    solidColor(deliveryTime.badgeColor)
                }.build()
                background = badgeBackground
            }

            val viewBackground = DrawableBuilder(context).apply {
                cornerRadius(12.dpToPx())
                strokeColor(AppColors.InputColors.LIGHT_GRAY_FILL)
                properties.strokeWidth = 2.dpToPx()
            }.build()
            background = viewBackground

            // Rows are at least 58dp tall, which fits the 42dp icon, and content is centered
            // vertically.
            minimumHeight = 58.dpToPx()
            gravity = Gravity.CENTER_VERTICAL

            addView(iconView, LinearParams(42.dpToPx(), 42.dpToPx()))
            addView(
                titleView,
                LinearParams.weightWrapHeight().apply {
                    margins(0, 0, 8.dpToPx(), 0)
                }
            )
            addView(
                rightView,
                LinearParams.wrapContent().apply {
                    margins(0, 0, 12.dpToPx(), 0)
                }
            )
        }

        /**
         * The icon and its tint are swapped whenever isSelected is set, including the first time
         * in bindData.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)

            iconView.setIcon(name = if (selected) "radio_full" else "radio_empty")
            iconView.setColor(
                color = if (selected) AppColors.InputColors.DEEP_TEAL_FILL
                else AppColors.InputColors.LIME_FILL
            )
        }
    }
}
