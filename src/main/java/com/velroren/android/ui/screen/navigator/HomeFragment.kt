/*
 * Runs the home screen as a drawer plus a feed of home items. createView builds a HomeDrawer whose
 * callbacks either navigate to other screens with Source.Navigator arguments, hand action URIs to
 * the deep-link launcher, or record analytics. onViewCreated then observes the view model's home
 * page, sync result, selected area and environment list, and pushes each into the drawer. onResume
 * refreshes the menu and asks for fresh data when the area has changed. Every step reaches the
 * drawer through the fragment's view cast to HomeDrawer?, which yields null before the view exists
 * and throws if the view is some other type.
 */
package com.velroren.android.ui.screen.navigator

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.freeShipping.FreeShippingSnackBarController
import com.velroren.android.entity.model.Icon
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.MainActivity
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.brandDetail.core.BrandDetailScreenArgs
import com.velroren.android.ui.screen.categoryDetail.core.CategoryDetailScreenArgs
import com.velroren.android.ui.screen.iconProductList.core.IconProductListScreenArgs
import com.velroren.android.ui.screen.myLists.core.MyListScreenArgs
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import app.events.SingleEventHolder
import app.launch.ScreenSizeTracker
import app.localization2.MenuStrings
import app.model.Shortcut
import app.navigation2.ActionGlobalBrandDetailFragment
import app.navigation2.ActionGlobalCategoryDetailFragment
import app.navigation2.ActionGlobalContactUsFragment
import app.navigation2.ActionGlobalSelectAreaFragment
import app.navigation2.ActionGlobalSettingFragment
import app.navigation2.ActionGlobalStoreLocatorFragment
import navigation.HelpNavAction
import app.navigation2.IconProductListAction
import app.navigation2.MyAddressesNavAction
import app.navigation2.MyListsNavAction
import app.navigation2.NotifyMeListNavAction
import navigation.OffersNavAction
import app.navigation2.OrderListNavAction
import app.navigation2.ProductDetailNavAction
import app.navigation2.SubscriptionMenuAction
import app.navigation2.WalletNavigatorNavAction
import app.navigation2.ProfileNavAction
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.velroren.android.R
import com.velroren.android.ui.screen.search.core.SearchScreenArgs
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.StageStateViewModel
import app.ui.util.formatAmount

class HomeFragment : BaseFragmentVMState<HomeDrawer, HomeViewModel>() {

    /**
     * The cast throws unless requireActivity() returns a MainActivity. The parameters are passed in this order:
     * login controller, update manager, source.
     */
    override val viewModel: HomeViewModel by viewModel {
        parametersOf(
            loginController,
            (requireActivity() as MainActivity).updateManager,
            Source.Navigator
        )
    }
    private val analytics: Analytics by inject()
    private val eventSource: SingleEventHolder by inject()
    private val deepLinkLauncher: DeepLinkLauncher by inject()
    /**
     * Built with the fragment itself at construction time, before any view exists. It only gets
     * its container in onViewCreated, where bottomContainer is set to the drawer's recycler view.
     */
    private val freeShippingSnackBar = FreeShippingSnackBarController(this, true)
    /**
     * Returns the same lazily created HomeViewModel as viewModel, so the base class and this
     * fragment work with one instance.
     */
    override val stateViewModel: HomeViewModel
        get() = viewModel
    override val source: Source
        get() = Source.Navigator
    override fun isViewCached(): Boolean = true

    /**
     * Empties the home adapter before the base class tears down, so the adapter no longer holds
     * the last home items. The safe calls make this do nothing when there is no view.
     */
    override fun onDestroy() {
        (view as HomeDrawer?)
            ?.contentView
            ?.recyclerView
            ?.homeAdapter
            ?.setItems(emptyList())
        super.onDestroy()
    }

    /**
     * Runs the area check first. It then refreshes the menu's logged-in state from
     * authenticationManager on every resume, whether or not the area changed.
     */
    override fun onResume() {
        super.onResume()
        // Re-fetches only if a sync has already produced a result and the view model's selected
        // area no longer equals countryManager's area. Example: selectedArea holds area A and the
        // user picks B on another screen, so countryManager.area is B; on return both the home
        // page and a sync are requested. Before the first sync result, syncResult is null and
        // nothing is requested here.
        if (viewModel.syncResult.value != null && viewModel.selectedArea.value != viewModel.countryManager.area) {
            viewModel.requestHomePage()
            viewModel.requestSync()
        }
        (view as HomeDrawer?)
            ?.populateMenu(viewModel.authenticationManager.isLoggedIn())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        freeShippingSnackBar.bottomContainer =
            (this@HomeFragment.view as HomeDrawer?)?.contentView?.recyclerView
        // A null home page clears the list, because orEmpty turns missing items into an empty
        // list.
        viewModel.homePageState.observe(viewLifecycleOwner) { home ->
            (this@HomeFragment.view as HomeDrawer?)
                ?.contentView
                ?.recyclerView
                ?.homeAdapter
                ?.setItems(home?.items.orEmpty())
        }
        viewModel.syncResult.observe(viewLifecycleOwner) { area ->
            (this@HomeFragment.view as HomeDrawer?)
                ?.let { home ->
                    val profile = area?.profile
                    // Logged-in state here comes from whether the sync result carries a profile,
                    // not from authenticationManager as in onResume().
                    home.populateMenu(profile != null)
                    // Falls back to 3 decimals when no country is known. The wallet title joins
                    // the label, the country code and the amount with single spaces. With no
                    // profile the amount is 0.0, so no country and no profile gives
                    // formatAmount(0.0, 3) as the last part.
                    val decimals = home.countryManager.country?.decimals ?: 3
                    home.walletCell.setTitle(
                        buildString {
                            append(MenuStrings.getString("wallet", "Wallet"))
                            append(" ")
                            append(home.countryManager.code)
                            append(" ")
                            append(
                                formatAmount(profile?.wallet ?: 0.0, decimals)
                            )
                        }
                    )
                }
        }
        viewModel.selectedArea.observe(viewLifecycleOwner) { area ->
            (this@HomeFragment.view as HomeDrawer?)
                ?.let { home ->
                    val isInternational = home.countryManager.country?.isInternational ?: false
                    // The cell is disabled while no area is selected. The title uses the area's
                    // localized name; with no area it shows the international label for an
                    // international country, and an empty title otherwise.
                    home.areaCell.setEnabled(area != null)
                    home.areaCell.setTitle(
                        area?.name?.localized
                            ?: (if (isInternational) MenuStrings.getString("international", "International") else "")
                    )
                    // The store locator is hidden for international countries. When the country is
                    // unknown, isInternational is false, so the cell stays visible.
                    home.storeLocatorCell.setVisibility(
                        if (isInternational) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    )
                }
        }
        // Each emission builds and shows a new dialog listing environment names in the list's
        // order. The listener is given that same list. setCancelable(false) stops back presses and
        // outside taps from dismissing the dialog, so it closes when an item is chosen.
        viewModel.environments.observe(viewLifecycleOwner) { environments ->
            with(AlertDialog.Builder(requireContext())) {
                setTitle("Change Environment")
                setItems(
                    environments.map { it.name }.toTypedArray(),
                    EnvironmentClickListener(this@HomeFragment, environments)
                )
                setCancelable(false)
                create()
                show()
            }
        }
        // Any event from the shared SingleEventHolder triggers a sync; the event's value is
        // ignored.
        eventSource.events.observe(viewLifecycleOwner) {
            viewModel.requestSync()
        }
    }

    /**
     * The drawer is built on each view creation. minWidth is read from ScreenSizeTracker at that
     * moment. The scope is the view model's scope, which is cancelled when the view model is
     * cleared, not when this view goes away. Headers, banners and promo shortcuts enqueue their
     * action URIs on deepLinkLauncher instead of navigating directly. A banner click is also
     * logged and tracked with trackBannerViewed. SKU add and remove only report to analytics with
     * the item's position and the Home origin.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): HomeDrawer {
        // A header click prefers the button action over the "more" action and does nothing when
        // neither exists. A country click navigates only when countryManager knows a country.
        // Search navigates by destination id and puts its args under the "screenArgs" bundle key,
        // not through navigateWithDirection. A home click closes the drawers and scrolls to
        // DEFAULT_INDEX. The empty-state action and retry both re-request the home page.
        return HomeDrawer(
            context = requireContext(),
            minWidth = ScreenSizeTracker.currentSize.width,
            scope = viewModel.viewModelScope,
            source = Source.Navigator,
            countryManager = get(),
            onLoginClick = {
                loginController.showLoginIfNeeded(Source.Menu) {
                    (view as HomeDrawer?)?.populateMenu(true)
                }
            },
            onMyOrdersClick = {
                navigateWithDirection(
                    OrderListNavAction(NoRequirementArgs(Source.Navigator))
                )
            },
            onMyListsClick = {
                navigateWithDirection(
                    MyListsNavAction(
                        MyListScreenArgs(
                            source = Source.Navigator,
                            requirements = MyListScreenArgs.Requirements(null, null)
                        )
                    )
                )
            },
            onWalletClick = {
                loginController.showLoginIfNeeded(Source.Navigator) {
                    // Handed to showLoginIfNeeded as its callback rather than run directly. The
                    // login cell works the same way but passes Source.Menu, and its callback
                    // repopulates the menu as logged in.
                    navigateWithDirection(
                        WalletNavigatorNavAction(NoRequirementArgs(Source.Navigator))
                    )
                }
            },
            onContactUsClick = {
                navigateWithDirection(
                    ActionGlobalContactUsFragment(NoRequirementArgs(Source.Navigator))
                )
            },
            onSettingsClick = {
                navigateWithDirection(
                    ActionGlobalSettingFragment(NoRequirementArgs(Source.Navigator))
                )
            },
            onStoreLocatorClick = {
                navigateWithDirection(
                    ActionGlobalStoreLocatorFragment(NoRequirementArgs(Source.Navigator))
                )
            },
            onNotifyMeClick = {
                navigateWithDirection(
                    NotifyMeListNavAction(NoRequirementArgs(Source.Navigator))
                )
            },
            onHeaderClick = { header ->
                val action = header.button?.action ?: header.more?.action
                action?.let { deepLinkLauncher.enqueue(uri = Uri.parse(it), source = Source.HomeHeader(header)) }
            },
            onClickCountry = {
                viewModel.countryManager.country?.let { country ->
                    navigateWithDirection(
                        ActionGlobalSelectAreaFragment(
                            SelectAreaScreenArgs(
                                source = Source.Navigator,
                                requirements = SelectAreaScreenArgs.Requirements.SelectApplicationArea(country)
                            )
                        )
                    )
                }
            },
            onProductClick = {
                val action = ProductDetailScreenArgs(
                    source = Source.Navigator,
                    requirements = ProductDetailScreenArgs.Requirements(
                        productId = it.id,
                        selectedSkuId = it.defaultSkuId
                    )
                )
                navigateWithDirection(ProductDetailNavAction(action))
            },
            onCategoryClick = { categoryMedia ->
                val action = CategoryDetailScreenArgs(
                    source = Source.Navigator,
                    requirements = CategoryDetailScreenArgs.Requirements(
                        categoryId = categoryMedia.id,
                        subCategoryId = null
                    )
                )
                navigateWithDirection(ActionGlobalCategoryDetailFragment(action))
            },
            onBrandClick = { brandMedia ->
                val action = BrandDetailScreenArgs(
                    source = Source.Navigator,
                    requirements = BrandDetailScreenArgs.Requirements(
                        brandId = brandMedia.id
                    )
                )
                navigateWithDirection(ActionGlobalBrandDetailFragment(action))
            },
            onStoreClick = { banner ->
                Log.d(this@HomeFragment.simpleClassName, "onBannerClickListener: $banner")
                analytics.trackBannerViewed(banner.id)
                deepLinkLauncher.enqueue(Uri.parse(banner.action), source = Source.Banner)
            },
            onMenuClickListener = { viewModel.androidParameterUtils },
            onProductSelected = {
                showSaveToListDialogForProduct(it)
            },
            onSkuAddClick = { sku: Sku, i: Int ->
                analytics.trackSkuAdded(sku, i, Analytics.AnalyticsFrom.Home)
            },
            onSkuRemoveClick = { sku: Sku, i: Int ->
                analytics.trackSkuRemoved(sku, i, Analytics.AnalyticsFrom.Home)
            },
            onIconClick = { icon: Icon ->
                val action = IconProductListScreenArgs(
                    source = Source.Navigator,
                    requirements = IconProductListScreenArgs.Requirements(
                        iconId = icon.id,
                        iconName = icon.name
                    )
                )
                navigateWithDirection(IconProductListAction(action))
            },
            onPromoClick = { shortcut: Shortcut ->
                deepLinkLauncher.enqueue(Uri.parse(shortcut.action), source = Source.Speciality)
            },
            onClickSubscriptionListener = {
                navigateWithDirection(SubscriptionMenuAction(NoRequirementArgs(Source.Navigator)))
            },
            onSearchClick = {
                findNavController().navigate(R.id.searchFragment, bundleOf("screenArgs" to SearchScreenArgs(Source.Navigator, SearchScreenArgs.Requirements(null))))
            },
            onMyProfileClick = {
                navigateWithDirection(ProfileNavAction(NoRequirementArgs(Source.Navigator)))
            },
            onHomeClick = {
                (view as HomeDrawer?)?.closeDrawers()
                (view as HomeDrawer?)?.contentView?.recyclerView?.scrollToPosition(DEFAULT_INDEX)
            },
            onCloseClick = {
                (view as HomeDrawer?)?.closeDrawers()
            },
            onEmptyActionClick = {
                viewModel.requestHomePage()
            },
            retryAction = {
                viewModel.requestHomePage()
            }
        )
    }

    companion object {
        /**
         * Position 0 is the first item of the home list, which the home click scrolls back to.
         */
        const val DEFAULT_INDEX = 0
    }
}
