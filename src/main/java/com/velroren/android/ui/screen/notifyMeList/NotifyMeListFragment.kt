/*
 * Shows the user's notify-me entries as a paged list and routes each tap to the product detail
 * screen. When an entry's area differs from the view model's selected area, the tap first opens a
 * summary dialog. That dialog's detail action may then open a change-area confirmation, which
 * switches the area before navigating. Each dialog field holds at most one open instance and is
 * cleared by that dialog's dismiss listener. The list receives data only after the login
 * controller reports an action, and dismissing login navigates up.
 */
package com.velroren.android.ui.screen.notifyMeList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import ui.base.StageStateViewModel
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import app.ui.notify.UiNotify
import com.velroren.android.ui.screen.notifyMeList.productSummary.ProductSummaryDialog
import com.velroren.android.ui.screen.notifyMeList.sub.ChangeAreaDialog
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import kotlinx.coroutines.launch
import app.login.sheet.AccountActionListener
import app.navigation2.ProductDetailNavAction
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotifyMeListFragment : BaseFragmentVMState<NotifyMeListView, NotifyMeListViewModel>() {
    /**
     * Non-null only while the summary dialog is open; the null check before creating it means
     * repeated taps cannot stack a second dialog.
     */
    var productSummaryDialog: ProductSummaryDialog? = null
    var changeAreaDialog: ChangeAreaDialog? = null

    override val viewModel: NotifyMeListViewModel by viewModel()

    override val stateViewModel: NotifyMeListViewModel get() = viewModel

    override val source: Source
        get() = Source.NotifyMeList

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NotifyMeListView {
        val notifyClick: (UiNotify) -> Unit = { uiNotify ->
            val changeAreaAction: () -> Unit = { ->
                val currentSelectedArea = viewModel.area
                val holdArea = uiNotify.area
                if (holdArea != null && currentSelectedArea != null) {
                    // Same single-instance rule as the summary dialog: a confirmation that is
                    // already open blocks a new one until its dismiss listener resets this field.
                    if (changeAreaDialog == null) {
                        changeAreaDialog = ChangeAreaDialog(
                            context = requireContext(),
                            currentArea = currentSelectedArea,
                            newArea = holdArea,
                            onYesChange = {
                                viewModel.countryManager.area = holdArea
                                navigateWithDirection(
                                    ProductDetailNavAction(
                                        ProductDetailScreenArgs(
                                            source = Source.NotifyMeList,
                                            ProductDetailScreenArgs.Requirements(
                                                productId = uiNotify.uiSku.independent.product.id,
                                                selectedSkuId = uiNotify.uiSku.independent.id,
                                                setResultForNotifyStatusChanges = true,
                                            )
                                        )
                                    )
                                )
                                changeAreaDialog?.dismiss()
                            },
                        ).apply {
                            setOnDismissListener { changeAreaDialog = null }
                        }
                        changeAreaDialog?.show()
                    }
                } else {
                    // With either area missing there is nothing to compare in a confirmation, so
                    // the tap navigates straight to detail with the same arguments as the other
                    // branches.
                    navigateWithDirection(
                        ProductDetailNavAction(
                            ProductDetailScreenArgs(
                                source = Source.NotifyMeList,
                                ProductDetailScreenArgs.Requirements(
                                    productId = uiNotify.uiSku.independent.product.id,
                                    selectedSkuId = uiNotify.uiSku.independent.id,
                                    setResultForNotifyStatusChanges = true,
                                )
                            )
                        )
                    )
                }
            }

            // Items from an area other than the selected one go through the summary dialog first
            val notifyArea = uiNotify.area
            if (notifyArea?.id != null && viewModel.area?.id != notifyArea.id) {
                // Example: an entry in area id 2 while area id 1 is selected shows this dialog.
                // With no selected area, null differs from 2, so the dialog still shows, and its
                // detail action then takes the direct-navigation branch because the current area
                // is null.
                if (productSummaryDialog == null) {
                    productSummaryDialog = ProductSummaryDialog(
                        context = requireContext(),
                        notify = uiNotify.model,
                        viewDetailClick = changeAreaAction
                    ).apply {
                        setOnDismissListener { productSummaryDialog = null }
                    }
                    productSummaryDialog?.show()
                }
            } else {
                // Reached when the entry has no area id or its area id matches the selected one.
                navigateWithDirection(
                    ProductDetailNavAction(
                        ProductDetailScreenArgs(
                            source = Source.NotifyMeList,
                            ProductDetailScreenArgs.Requirements(
                                productId = uiNotify.uiSku.independent.product.id,
                                selectedSkuId = uiNotify.uiSku.independent.id,
                                setResultForNotifyStatusChanges = true,
                            )
                        )
                    )
                )
            }

        }

        // Remove taps go directly to the view model; only item taps pass through the dialog logic
        // above.
        return NotifyMeListView(context = requireContext(), notifyClick, viewModel::removeNotify)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The paging observer is registered only inside onAction, so the list stays empty until
        // the login controller calls it.
        loginController.showLoginIfNeeded(Source.NotifyMeList, false, object : AccountActionListener {
            override fun onAction() {
                viewModel.notifyLiveData.observe(viewLifecycleOwner) {
                    // Each emission is submitted in a coroutine bound to the view lifecycle. The
                    // nullable cast skips the submission when the fragment has no view.
                    viewLifecycleOwner.lifecycleScope.launch {
                        (this@NotifyMeListFragment.view as NotifyMeListView?)?.adapter?.submitData(it)
                    }
                }
            }

            override fun onDismissed() {
                navigateUp()
            }
        }
        )
    }

    companion object {
        /** No position picked. */
        const val NOT_SET = -1
    }
}
