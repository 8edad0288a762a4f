/*
 * Builds the subscription detail page: a scrolling column of product, quantity, date and delivery
 * time sections split by dividers, with the total and the continue button kept below it. The
 * sections are public fields so the owner can fill them directly. bindConfiguration updates only
 * the button's enabled state and the total. The continue and retry actions come from the owner;
 * the view only calls them.
 */
package app.packageconfig

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui2.LinearLayouts
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.localization2.LocalizedStrings
import app.subscription.ExcludeDaysView
import subscription.ProductView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageConfiguration
import com.velroren.android.ui.screen.subscription.configuration.sub.DatePickerSectionView
import com.velroren.android.ui.screen.subscription.configuration.sub.PackageDeliveryTimeSectionView
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams
import pricedisplay.PriceView
import common.FileUtils

/**
 * Lint's check is suppressed because this view takes its actions in the constructor and so lacks
 * the constructors used when inflating from XML.
 */
@SuppressLint("ViewConstructor")
class PackageConfigurationView(
    context: Context,
    val continueAction: () -> Unit,
    override val retryAction: () -> Unit
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    val productView = ProductView(context)
    val quantityView = ExcludeDaysView(context)
    val deliveryTimeView = PackageDeliveryTimeSectionView(context)
    val datePickerView = DatePickerSectionView(context)
    val totalView = PriceView(context).apply {
        titleView.text = LocalizedStrings.subscription.getString("total", "Total")
    }
    val continueButton = ButtonContainerView(context).apply {
        setButtonTitle(LocalizedStrings.subscription.getString("continue", "Continue"))
        // The click calls continueAction as given at construction; the button decides nothing
        // itself.
        setOnButtonClickListener {
            continueAction()
        }
    }

    init {
        actionBar.setTitle(LocalizedStrings.subscription.getString("subscriptionDetail", "Subscription Detail"))
        val rootView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            // The scroll area is added first with weighted params, so it fills the height left
            // over by the button container, and the button stays visible however tall the sections
            // grow.
            addView(ScrollView(context).apply {
                addView(LinearLayouts.create(context, 1).apply {
                    addView(productView, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
                    // Each gap is a full-width view 12 dp tall, converted to pixels when the
                    // layout is built.
                    addView(
                        createDivider(),
                        LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(12)),
                    )
                    addView(quantityView, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
                    addView(
                        createDivider(),
                        LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(12)),
                    )
                    addView(datePickerView, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
                    addView(
                        createDivider(),
                        LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(12)),
                    )
                    addView(deliveryTimeView, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
                }, FrameLayoutParams.FrameParamsFactory.createMatchHeight())
            }, LinearParams.LinearParamsFactory.weightMatchParent())

            // The total sits above the button inside the button container
            continueButton.addView(totalView, 0, LinearParams.LinearParamsFactory.matchWidthWrapHeight().also {
                // The bottom margin is halved after conversion with integer division, so 55 px
                // becomes 27 px.
                MarginUtils.setMargins(it, 0, 0, 0, AppUtils.dpToPx(20) / 2)
            })
            addView(continueButton, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
        }
        // The whole column becomes the page's content, beneath the action bar whose title is set
        // above.
        setContentView(rootView)
    }

    /**
     * Each call makes a new view, since a view can have only one parent and the three dividers
     * can't share one.
     */
    fun createDivider(): View = View(context).apply {
        FileUtils.setDarkColor(this, AppColors.InputColors.OFF_WHITE_FILL)
    }

    /**
     * Continue is enabled only when both a date and a delivery time are chosen; with a date but a
     * null time it stays disabled. The section views are not updated here.
     */
    fun bindConfiguration(uiPackageConfiguration: UIPackageConfiguration) {
        continueButton.setEnabled(
            uiPackageConfiguration.uiDatePicker.selectedDate != null &&
                    uiPackageConfiguration.uiPackageDeliveryTime.selectedTime != null
        )
        totalView.bindPrice(uiPackageConfiguration.totalPrice)
    }
}
