/*
 * Shows the shopping cart: builds a CartView whose callbacks handle product navigation, a product
 * info sheet, changing the delivery address, returning home, quantity changes and retry. It then
 * observes the view model's cart state to toggle the empty and bottom action views and rebind
 * items. The view model receives the analytics source derived from the navigation arguments. Cart
 * loads are launched in the view model's scope both when the view is created and on retry. A
 * fragment result keyed "selected_address" stores the chosen address on the view model, and
 * cleanup disposes the adapter and closes any open info sheet.
 */
package com.velroren.android.ui.screen.cart

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.velroren.android.R
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.toAnalyticsFrom
import com.velroren.android.core.freeShipping.FreeShippingSnackBarController
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myAddresses.select.core.SelectAddressScreenArgs
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import app.cart.CartDismissListener
import app.cart.CartFragmentArgs
import app.cart.CartViewModel
import app.ui.ext.getParcelableCompat
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.login.sheet.ActionCallbackAdapter
import app.navigation2.ActionGlobalSelectAddressFragment
import app.navigation2.ProductDetailNavAction
import app.productinfo.ProductInfoBottomSheet
import ui.base.StageStateViewModel
import app.navigation.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CartFragment : BaseFragmentVMState<CartView, CartViewModel>() {

    /**
     * Koin passes the screen source, converted to an analytics source, as the view model's
     * parameter, so the fragment's navigation arguments must be present when the view model is
     * first accessed.
     */
    override val viewModel: CartViewModel by viewModel {
        parametersOf(navArgs.screenArgs.source.toAnalyticsFrom())
    }

    private val analytics: Analytics by inject()

    private val navArgs: CartFragmentArgs by navArgs()
    /**
     * Created together with the fragment, but its anchor and bottom container are only assigned in
     * onViewCreated, once the content view exists.
     */
    private val freeShippingController = FreeShippingSnackBarController(this, false)
    /**
     * Non-null while an info sheet opened from this screen is tracked; onViewCleanup dismisses it
     * and sets it back to null.
     */
    var dialog: ProductInfoBottomSheet? = null

    override val stateViewModel: CartViewModel get() = viewModel

    override fun createView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): CartView {
        return CartView(
                requireContext(),
                onItemClick = { cartItem ->
            val action = ProductDetailNavAction(
                    ProductDetailScreenArgs(
                            Source.Cart,
                            requirements = ProductDetailScreenArgs.Requirements(
                                    cartItem.sku.independent.product.id,
                                    cartItem.sku.independent.id
                            )
                    )
            )

            navigateWithDirection(action)
        }, onItemInfoClick = { cartItem ->
            // Only one info dialog at a time; the dismiss listener releases it
            if (dialog == null) {
                // Every sheet opened from the cart passes isGiftBox as true, along with the item's
                // sku and count.
                dialog = ProductInfoBottomSheet(
                    requireContext(),
                    cartItem.sku,
                    cartItem.count,
                    isGiftBox = true,
                )
                dialog?.setOnDismissListener(CartDismissListener(this))
                dialog?.show()
            }
        }, onChangeDeliverAddressClick = {
            loginController.showLoginIfNeeded(
                    Source.Cart,
                    true,
                    ActionCallbackAdapter {
                        // The view is put into the loading state before leaving for address
                        // selection; the chosen address returns through the "selected_address"
                        // fragment result.
                        viewModel.updateState(ViewState.Loading)
                        navigateWithDirection(
                                ActionGlobalSelectAddressFragment(
                                        SelectAddressScreenArgs(
                                                Source.Cart,
                                                SelectAddressScreenArgs.Requirements(viewModel.selectedAddress)
                                        ),
                                )
                        )
                    })
        }, onStartShopping = {
            findNavController().apply {
                // With inclusive set to false, the home destination stays on the stack; navigateUp
                // runs only when the pop succeeded, so nothing happens if home is not on the back
                // stack.
                if (popBackStack(R.id.homeFragment, false)) {
                    navigateUp()
                }
            }
        }, onCartItemIncrease = { sku, count ->
            viewModel.cartState.value?.also {
                // Rebinds the totals from the latest cart value; if no cart has been loaded yet,
                // only the analytics event is sent.
                contentView?.bindCart(it)
            }
            analytics.trackSkuAdded(
                    sku, count, Analytics.AnalyticsFrom.Cart
            )
        }, onCartItemDecrease = { sku, count ->
            viewModel.cartState.value?.also {
                contentView?.bindCart(it)
            }
            analytics.trackSkuRemoved(
                    sku, count, Analytics.AnalyticsFrom.Cart
            )
        }, retryAction = {
            viewModel.viewModelScope.launch { viewModel.requestCart() }
        }
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val bottomView = contentView?.actionBottomView
        freeShippingController.apply {
            anchorView = bottomView
            snackBar?.setAnchorView(bottomView)
            bottomContainer = this@CartFragment.contentView?.recyclerView
        }

        // The load runs in the view model's scope, while observation uses viewLifecycleOwner, so
        // state updates stop reaching a destroyed view.
        viewModel.viewModelScope.launch { viewModel.requestCart() }
        viewModel.cartState.observe(viewLifecycleOwner) { cart ->
            contentView?.apply {
                // Both views are driven by flags on the same cart, so a cart with unavailable
                // items and also valid items shows the empty view and the bottom bar together.
                emptyView.isVisible = cart.hasUnavailableProblem
                actionBottomView.isVisible = cart.hasItemWithoutProblem
                cartAdapter?.setItems(cart.items)
                // Totals are bound only when at least one item has no problem; otherwise the
                // bottom bar stays hidden and keeps its previous binding.
                if (cart.hasItemWithoutProblem) {
                    bindCart(cart)
                }
            }
        }

        // The request key and the bundle key are both "selected_address"; the address screen must
        // use the same strings or the selection is never received.
        setFragmentResultListener("selected_address") { _, bundle ->
            viewModel.selectedAddress = bundle.getParcelableCompat(
                "selected_address",
                Address::class
            )
            Log.d(
                simpleClassName,
                "setFragmentResultListener: selectedAddress= ${viewModel.selectedAddress}"
            )
        }
    }

    override fun onViewCleanup() {
        // Runs on view teardown: the adapter is disposed, and the dialog is dismissed and cleared,
        // so the next view can open a fresh sheet.
        contentView?.cartAdapter?.disposeAll()
        dialog?.dismiss()
        dialog = null
    }

    override val source: Source
        get() = Source.Cart

    companion object {
        const val FLAG_NONE = 0
    }
}
