/*
 * Shows a bottom sheet summarising a deep-linked product and decides how to open its detail
 * screen. The view model is built from the config that newInstance stores in the arguments, and it
 * loads the summary. The fragment observes summaryState to fill the summary view, or shows a
 * not-found alert instead. The confirm action compares the app's country with the product's. A
 * different country opens a country-switch prompt, and otherwise a product with a delivery area
 * opens an area prompt. Confirming either prompt updates the location store before
 * navigateToProductDetail resets the stack to home and pushes the detail screen.
 */
package com.velroren.android.ui.screen.navigator.productSummary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import ui.base.UiMessage
import com.velroren.android.R
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.navigator.productSummary.sub.ChangeCountryPromptDialog
import com.velroren.android.ui.screen.notifyMeList.sub.ChangeAreaDialog
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import app.ui.ext.getParcelableCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.localization2.NotifyStrings
import app.localization2.ProductStrings
import app.navigation2.ProductDetailNavAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.core.os.bundleOf
import app.alerts.alertRenderer
import app.summary.ProductSummaryDialog2

class ProductSummaryDialogFragment :
    BaseBottomSheetDialogFragmentState<ProductSummaryDialog2, ProductSummaryViewModel>() {
    /**
     * Koin hands the config to the view model's constructor; without it in the arguments, creating
     * the view model throws, so the fragment must be created through newInstance.
     */
    override val viewModel: ProductSummaryViewModel by viewModel {
        val dialogConfig = arguments?.getParcelableCompat(
            "arg_deeplink_config",
            DeepLinkLauncher.DialogConfig.ProductSummary::class
        ) ?: throw IllegalStateException("pass dialogConfig to newInstance method to create ProductSummaryDialogFragment")

        parametersOf(dialogConfig)
    }

    val source: Source.ProductSummaryDialog = Source.ProductSummaryDialog

    /**
     * The first lambda is the confirm action, the second closes the sheet and the third re-runs
     * requestSummary.
     */
    override fun createContentView(inflater: LayoutInflater) = ProductSummaryDialog2(
        requireContext(),
        {
            // Reads the latest value directly, so a tap before the request has delivered ends in
            // the not-found alert rather than waiting.
            val summaryState = viewModel.summaryState.value
            if (summaryState == null) {
                showProductNotFound(this)
            } else {
                val appLocale = summaryState.appLocale
                val productLocale = summaryState.productLocale

                // A product from another country needs a country switch, otherwise only the area changes
                if (appLocale.country.id != productLocale.country.id) {
                    // The null check keeps repeated taps from stacking prompts, and the dismiss
                    // listener resets the field so a later tap can open a fresh one.
                    if (changeCountryDialog == null) {
                        changeCountryDialog = ChangeCountryPromptDialog(
                            context = requireContext(),
                            currentAppLocale = appLocale,
                            newAppLocale = productLocale,
                            onChangeClickListener = {
                                summaryState.deliveryArea?.let { area ->
                                    viewModel.countryManager.setArea(area)
                                }
                                val country = summaryState.productLocale.country
                                GlobalScope.launch(Dispatchers.Main.immediate) {
                                    // Clearing the cart runs outside the view model scope and is not
                                    // awaited, so the country switch and navigation below go ahead
                                    // at once.
                                    viewModel.cartManager.removeAll()
                                }
                                viewModel.countryManager.setCountry(country)
                                navigateToProductDetail(this)
                                changeCountryDialog?.dismiss()
                            }
                        ).apply {
                            setOnDismissListener { changeCountryDialog = null }
                        }
                        changeCountryDialog?.show()
                    }
                } else {
                    // When the countries match, the pickup area is expected to be set; a null here
                    // throws. An international product may have no delivery area.
                    val delivery = summaryState.deliveryArea

                    // With no delivery area there is no area to switch to, so the detail screen
                    // opens directly.
                    if (delivery == null) {
                        navigateToProductDetail(this)
                    } else if (changeAreaDialog == null) {
                        val pickup = summaryState.pickupArea!!
                        changeAreaDialog = ChangeAreaDialog(
                            context = requireContext(),
                            currentArea = pickup,
                            newArea = delivery,
                            onYesChange = {
                                viewModel.countryManager.setArea(delivery)
                                navigateToProductDetail(this)
                                changeAreaDialog?.dismiss()
                            }
                        ).apply {
                            setOnDismissListener { changeAreaDialog = null }
                        }
                        changeAreaDialog?.show()
                    }
                }
            }
        },
        this::dismiss,
        viewModel::requestSummary
    )


    /**
     * The sheet sizes to its content instead of taking a fixed height.
     */
    override fun getContentHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Tracks whether a country prompt is showing; set by the click handler and cleared by the
     * dialog's dismiss listener.
     */
    private var changeCountryDialog: ChangeCountryPromptDialog? = null
    internal var changeAreaDialog: ChangeAreaDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val summaryState = viewModel.summaryState
        // Runs for each posted summary, including ones posted after a retry, and only while the
        // view exists.
        summaryState.observe(viewLifecycleOwner) { summary ->
            // Outside the international catalogue the product must be offered in a known area
            if (!summary.productLocale.country.isInternational && summary.deliveryArea == null) {
                showProductNotFound(this@ProductSummaryDialogFragment)
                return@observe
            }

            // Nothing is filled while contentView is null.
            contentView?.apply {
                val sku = summary.selectedSku
                summaryView.apply {
                    // Shows the SKU's first media, or passes null when it has none.
                    imageView.loadImage(sku.medias.firstOrNull())
                    nameTextView.text = sku.product.name
                    skuTextView.text = sku.name
                    // A missing delivery area, which the check above allows only for the
                    // international catalogue, is shown as the localized International label.
                    firstLineView.text = summary.deliveryArea?.name?.localized ?: NotifyStrings.getString("international", "International")
                    secondLineView.text = sku.product.brand?.name
                }
            }
        }
    }


    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * The config travels in the arguments bundle under the same key the view model lookup
         * reads, so it is restored with the fragment.
         */
        fun newInstance(config: DeepLinkLauncher.DialogConfig.ProductSummary) =
            ProductSummaryDialogFragment().apply { arguments = bundleOf("arg_deeplink_config" to config) }

        fun navigateToProductDetail(fragment: ProductSummaryDialogFragment) {
            // Clears the back stack down to home first so the detail screen lands on top of home,
            // and closes the sheet last.
            fragment.navigateAndClearStack(R.id.homeFragment)
            val slug = fragment.viewModel.dialogConfig.productSlug
            val skuId = fragment.viewModel.dialogConfig.skuId

            // A missing SKU id is sent as -1.
            val args = ProductDetailScreenArgs(
                source = fragment.source,
                requirements = ProductDetailScreenArgs.Requirements(
                    productSlug = slug,
                    selectedSkuId = skuId ?: -1
                )
            )
            fragment.navigateWithDirection(ProductDetailNavAction(args))
            fragment.dismiss()
        }

        fun showProductNotFound(fragment: ProductSummaryDialogFragment) {
            // Reached both when no summary has loaded and when a non-international product has no
            // matching area; the alert text comes from the localized product strings.
            fragment.alertRenderer.showAlert(UiMessage.Error(ProductStrings.getString("productNotFound", "Product not found")))
            fragment.dismiss()
        }
    }
}
