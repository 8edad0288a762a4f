/*
 * Shows one subscription package: a view model loads its detail, and each UIPackageDetail it emits
 * fills the SubscriptionDetailView with the title, header image, one pill per delivery duration,
 * the SKU list and the total price. The view gets its behaviour from lambdas passed in createView:
 * product tap, save to list, max and min count alerts, continue, and retry. Pill taps and price
 * changes write back into the same state object the observer reads. The Continue step then picks
 * up the chosen duration and the counts held in the UiSku items.
 */
package com.velroren.android.ui.screen.subscription.detail

import app.alerts.alertRenderer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import ui.base.BaseStageViewModel
import ui.base.StageStateViewModel
import ui.base.UiMessage
import com.velroren.android.entity.model.Package
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.android.ui.screen.subscription.configuration.core.PackageConfigurationScreenArgs
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail.Item.Header
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail.Item.UiSku
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import layout.setSymmetricMargins
import app.localization2.AppColors
import localization.localizer
import app.navigation2.PackageConfigurationNavAction
import app.navigation2.ProductDetailNavAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.packagedetail.PackageDetailFragmentArgs
import app.ui.packagedetail.SubscriptionDetailView
import app.coroutines.internal.AppUtils
import app.ui.SelectableTextPill

class PackageDetailFragment : BaseFragmentVMState<SubscriptionDetailView, PackageDetailViewModel>() {

    /**
     * Koin builds the view model with the navigation screen arguments. The delegate is lazy, so
     * navArgs is read only on first access, once the fragment has its arguments.
     */
    override val viewModel: PackageDetailViewModel by viewModel {
        parametersOf(
            navArgs.screenArgs
        )
    }

    private val navArgs: PackageDetailFragmentArgs by navArgs()

    /**
     * Passed as the source in every ScreenArgs this fragment navigates with.
     */
    override val source: Source get() = Source.Package

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer<UIPackageDetail> { state ->
                (this@PackageDetailFragment.view as SubscriptionDetailView?)?.apply {
                    actionBar.apply {
                        title = state.model.name
                    }
                    headerView.image = state.model.image
                    // One pill per duration option. The pill whose id matches the state's current
                    // durationDelivery starts selected; a null selection leaves every pill
                    // unselected.
                    state.model.durationDelivery.forEach { delivery ->
                        val pillColor = AppColors.ButtonColors.ACCENT_FILL
                        // A tap only stores that delivery in state.durationDelivery. No request is
                        // made, and the Continue step reads this field later.
                        chipRow.addChip(
                            SelectableTextPill(
                                context,
                                AppUtils.dpToPx(12),
                                pillColor,
                                pillColor,
                                pillColor
                            ).apply {
                                isSelected = (delivery.id == state.durationDelivery?.id)
                                minimumHeight = AppUtils.dpToPx(46)
                                minimumWidth = AppUtils.dpToPx(100)
                                text = delivery.name
                                typography = Typography.M14
                                setPadding(
                                    AppUtils.dpToPx(4),
                                    0,
                                    AppUtils.dpToPx(4),
                                    0
                                )
                            },
                            mParams = LinearParams.weightWrapHeight().apply {
                                setSymmetricMargins(
                                    AppUtils.dpToPx(6)
                                )
                            },
                            onClick = {
                                state.durationDelivery = delivery
                            }
                        )
                    }
                    // Headers and UiSku rows go to the adapter in the state's own order.
                    productAdapter.submitList(
                        state.items
                    )
                    totalRow.price = state.totalPrice
                    // Replaces any earlier listener, so only this latest pass updates totalRow
                    // when the state object reports a new amount.
                    state.onPriceChanged = { amount ->
                        totalRow.price = amount
                    }
                }
            }
        )
    }

    /**
     * The view's callbacks are positional, in this order: product tap, save to list, max reached,
     * min reached, continue, retry. A product tap opens product detail with the product id as the
     * slug and the tapped SKU preselected.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) =
        SubscriptionDetailView(
            requireContext(),
            // Product Click
            { uiSku ->
                navigateWithDirection(
                    ProductDetailNavAction(
                        ProductDetailScreenArgs(
                            source = source,
                            requirements = ProductDetailScreenArgs.Requirements(
                                productSlug = uiSku.model.product.id.toString(),
                                selectedSkuId = uiSku.model.id
                            )
                        )
                    )
                )
            },
            {
                // Opens the save dialog for the tapped item's id.
                showSaveToListDialog(
                    productId = it.id
                )
            },
            // Maximum count reached
            {
                // Puts the SKU's max into the message. With max 5, the fallback text reads "You
                // can't add more than 5 Items".
                alertRenderer
                    .showAlert(
                    alert = UiMessage.Error(
                        localizer.getString(key = "maxReached", "You can't add more than [Count] Items")
                            .replace("[Count]", it.model.max.toString())
                    )
                )
            },
            // Minimum count not reached
            {
                // Same as the max alert but with min. With min 2, the fallback reads "You must get
                // at least 2 Items".
                alertRenderer
                    .showAlert(
                    alert = UiMessage.Error(
                        localizer.getString(key = "minReached", "You must get at least [Count] Items")
                            .replace("[Count]", it.model.min.toString())
                    )
                )
            },
            // Continue to the package configuration
            {
                // Does nothing until a detail has loaded. It also leaves without navigating, via
                // return@let, when no duration is selected. Otherwise it builds the configuration
                // args from the current model, the per-SKU counts and the chosen duration.
                viewModel.state.value?.let { state ->
                    navigateWithDirection(
                        PackageConfigurationNavAction(
                            PackageConfigurationScreenArgs(
                                source = source,
                                requirements = PackageConfigurationScreenArgs.Requirements(
                                    packageModel = state.model,
                                    skusWithCount = state.items.mapNotNull { item ->
                                        when (item) {
                                            is Header -> {
                                                // Headers carry no SKU, so mapNotNull drops them.
                                                // For example, [Header, UiSku count 2, UiSku count
                                                // 0] yields two WithCount entries, with counts 2 and
                                                // 0.
                                                return@mapNotNull null
                                            }

                                            is UiSku -> {
                                                item.run {
                                                    // Copies the SKU model's fields and adds the count
                                                    // chosen on this row.
                                                    Package.Detail.Sku.WithCount(
                                                        id = model.id,
                                                        name = model.name,
                                                        price = model.price,
                                                        buyLimit = model.buyLimit,
                                                        medias = model.medias,
                                                        willNotify = model.willNotify,
                                                        product = model.product,
                                                        min = model.min,
                                                        max = model.max,
                                                        count = count
                                                    )
                                                }
                                            }
                                        }
                                    },
                                    selectedDurationDelivery = state.durationDelivery ?: return@let
                                )
                            )
                        )
                    )
                }
            },
            viewModel::requestDetail
        )

    /**
     * Points the base class's stage handling at the same view model instance.
     */
    override val stateViewModel: PackageDetailViewModel get() = viewModel

}
