/*
 * Builds the home screen as a drawer layout: a page with its action bar and home list, plus a menu
 * drawer that slides in from the start edge. The constructor's callbacks are handed on to the menu
 * rows and the home list, so this class only wires clicks. The menu starts with only its footer
 * area row; populateMenu fills the rest and can be called again when login state changes. Loading,
 * error and content state calls arrive through ActionListener and are passed to ContentView.
 * ContentView switches the loading, error and list views and turns pull-to-refresh on or off.
 */
package com.velroren.android.ui.screen.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import app.country.manager.LocationStore
import app.localization2.MenuStrings
import app.model.Banner
import app.model.Shortcut
import app.navigation.ActionListener
import app.ui.BrandSwipeRefreshLayout
import app.ui.IconView
import app.ui.adapter.LogoMenuView
import app.ui2.DrawerLayoutParams
import app.ui2.MatchParentLayoutParams
import app.ui2.MatchWidthCoordinatorParams
import app.ui2.setMarginsWithDefaults
import units.dpToPx
import com.velroren.android.R
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Home
import com.velroren.android.entity.model.Icon
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.navigator.sub.HomeRecyclerView
import com.velroren.android.ui.view.ActionBarView
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.LinearParams.LinearParamsFactory
import kotlinx.coroutines.CoroutineScope

/**
 * The view takes many constructor arguments, so it can only be created in code and not inflated
 * from XML; the lint check is suppressed for that reason.
 */
@SuppressLint("ViewConstructor")
class HomeDrawer(
    context: Context,
    minWidth: Int,
    val scope: CoroutineScope,
    val source : Source.Navigator,
    val countryManager: LocationStore,

    val onLoginClick: () -> Unit,
    val onMyOrdersClick: () -> Unit,
    val onSearchClick: () -> Unit,
    val onMyListsClick: () -> Unit,
    val onWalletClick: () -> Unit,
    val onNotifyMeClick: () -> Unit,
    val onMyProfileClick: () -> Unit,
    val onContactUsClick: () -> Unit,
    val onSettingsClick: () -> Unit,
    val onStoreLocatorClick: () -> Unit,

    val onHomeClick: () -> Unit,
    val onHeaderClick: (Home.Item.Horizontal.Header) -> Unit,


    val onCloseClick: () -> Unit,
    val onProductClick: (Product) -> Unit,
    val onCategoryClick: (Category.WithMedia) -> Unit,
    val onBrandClick: (Brand.WithMedia) -> Unit,
    val onStoreClick: (Banner) -> Unit,
    onMenuClickListener: () -> Unit,
    val onProductSelected: (Product) -> Unit,
    val onSkuAddClick: (Sku, Int) -> Unit,
    val onSkuRemoveClick: (Sku, Int) -> Unit,
    val onIconClick: (Icon) -> Unit,
    val onPromoClick: (Shortcut) -> Unit,
    val onEmptyActionClick: () -> Unit,
    val onClickCountry: () -> Unit,
    val onClickSubscriptionListener: () -> Unit,

    val retryAction: () -> Unit
) : DrawerLayout(context), ActionListener {

    /**
     * It is created before init runs. Because it is an inner class, it reads the constructor's
     * scope, source and callbacks, which are already set at this point.
     */
    val contentView = ContentView()
    val menuView = LogoMenuView(context, onMenuClickListener)

    /**
     * This row goes into the footer once. populateMenu clears only scrollContent, so the row
     * survives every rebuild.
     */
    val areaCell =
        menuView.createItemView(MenuStrings.getString("changeArea", "Change Area"), "Global", DrawerViewListener(this)).also {
            menuView.footerLayout.addView(it, LinearParamsFactory.matchWidthWrapHeight())
            it.arrowIcon.visibility = View.GONE
        }

    /**
     * These rows are built once and reused. removeAllViews in populateMenu detaches them, so
     * adding them again does not fail with an "already has a parent" error.
     */
    val storeLocatorCell = menuView.createItemView(MenuStrings.getString("storeLocator", "Store Locator"), "Store", onStoreLocatorClick)
    val walletCell = menuView.createItemView(MenuStrings.getString("wallet", "Wallet"), "wallet", onWalletClick)

    /**
     * Rows are added in this order: logo, profile or login, wallet if logged in, orders, lists and
     * notify-me if logged in, then subscriptions, contact, settings and store locator.
     */
    fun populateMenu(
        isLoggedIn: Boolean
    ) {

        with(menuView) {
            // Clearing first keeps repeated calls from duplicating rows.
            scrollContent.removeAllViews()

            // bottom margin keeps its default
            scrollContent.addView(logoView, LinearParamsFactory.matchWidthWrapHeight().also {
                it.setMarginsWithDefaults(horizontalMargin,
                    50.dpToPx, 100.dpToPx)
            })

            // Inside this block a bare addView targets scrollContent, the innermost receiver, and
            // not the drawer itself.
            with(scrollContent) {

                if (isLoggedIn) {
                    menuView.addItem(
                        MenuStrings.getString("myProfile", "My profile"),
                        "User-Square",
                        onClickListener = onMyProfileClick
                    )
                    addView(walletCell, LinearParamsFactory.matchWidthWrapHeight())
                } else
                    menuView.addItem(
                        MenuStrings.getString("loginRegister", "Login/Register"),
                        "User-Square",
                        onClickListener = onLoginClick
                    )

                // This check is separate from the first one so that the wallet row sits between
                // profile and orders.
                if (isLoggedIn) {
                    menuView.addItem(
                        MenuStrings.getString("myOrders", "My Orders"),
                        "Order",
                        onClickListener = onMyOrdersClick
                    )
                    menuView.addItem(
                        MenuStrings.getString("myLists", "My Lists"),
                        "Bookmark",
                        onClickListener = onMyListsClick
                    )
                    menuView.addItem(
                        MenuStrings.getString("notifyMeList", "Notify Me List"),
                        "g_bell-outline",
                        onClickListener = onNotifyMeClick
                    )
                }

                menuView.addItem(
                    MenuStrings.getString("subscriptions", "Subscriptions"),
                    "Subscription-List",
                    onClickListener = onClickSubscriptionListener
                )

                menuView.addItem(
                    MenuStrings.getString("contactUs", "Contact us"),
                    "Contact-us",
                    onClickListener = onContactUsClick

                )
                menuView.addItem(
                    MenuStrings.getString("settings", "Settings"),
                    "Settings",
                    onClickListener = onSettingsClick

                )

                addView(
                    storeLocatorCell,
                    LinearParamsFactory.matchWidthWrapHeight()
                )


            }

        }
    }


    init {


        // This value is the drawer's width: 70% of minWidth, capped at 310dp. For example, with
        // minWidth 1080px and 310.dpToPx equal to 930, the width is 756.
        val paddingOpenEnd = minOf(
            (minWidth * 0.7).toInt(),
            310.dpToPx
        )


        // DrawerLayout treats its first child as the main content, so the page must be added
        // before the drawer.
        val coordinatorLayout = CoordinatorLayout(context).also {
            it.addView(contentView, MatchWidthCoordinatorParams(ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        addView(coordinatorLayout, DrawerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT))


        // START gravity marks this child as the drawer. The action bar's menu button opens it with
        // openDrawer(Gravity.START).
        addView(menuView, DrawerLayoutParams(paddingOpenEnd).apply {
            gravity = Gravity.START
        })


    }


    /**
     * The page container keeps loading, error and content views in viewSwitcherFrame. This
     * subclass wraps that frame in pull-to-refresh and keeps the refresh layout's state in step
     * with each state change.
     */
    inner class ContentView : PageContainer.StatefulContainer<ActionBarView.ImageTitleActionBarView>(
        this@HomeDrawer.context, ActionBarView.ImageTitleActionBarView(context)
    ) {

        private val refreshLayout: BrandSwipeRefreshLayout
        val recyclerView: HomeRecyclerView

        init {
            with(actionBar) {
                // Tapping the menu icon opens the start drawer.
                addStartButton(IconView(context).apply { setIcon("Menu") }, true, View.OnClickListener { openDrawer(Gravity.START) })
                addSearchButton(
                    source)
                addCartIcon(
                    source
                )
            }

            // A view can have only one parent, so the frame is detached before it is placed inside
            // the refresh layout.
            removeView(viewSwitcherFrame)


            // pullRefresh
            refreshLayout = BrandSwipeRefreshLayout(context).also {
                // Pull-to-refresh starts off. getTitle and onClear turn it on once there is
                // something to refresh.
                it.isEnabled = false
                // A pull runs the same onRetry path, but isRefreshing is already true, so the
                // current view stays on screen.
                it.setOnRefreshListener { onRetry() }
                it.addView(viewSwitcherFrame, MatchParentLayoutParams())
            }
            addView(refreshLayout, LinearParams.LinearParamsFactory.weightMatchParent())


            // The home list gets the drawer's callbacks. Suggestion clicks do nothing, and
            // save-to-list is sent to onProductSelected. The id lets the framework save and
            // restore the list's state.
            recyclerView = HomeRecyclerView(context,
                scope = scope,
                onHeaderActionClickListener = onHeaderClick,
                onProductClickListener = onProductClick,
                onCategoryClickListener = onCategoryClick,
                onBrandClickListener = onBrandClick,
                onBannerClickListener = onStoreClick,
                onSuggestionClickListener = SuggestionClickNoop,
                onSaveToListClickListener = onProductSelected,
                onSkuAddedToCart = onSkuAddClick,
                onSkuRemovedFromCart = onSkuRemoveClick,
                onIconClickListener = onIconClick,
                onShortcutClickListener = onPromoClick,
                onContactUsClickListener = onContactUsClick
            ).also { it.id = R.id.home_recyclerView }

            setContentView(recyclerView)

        }

        /**
         * This returns the retry callback given to HomeDrawer's constructor.
         */
        override val retryAction: () -> Unit
            get() = this@HomeDrawer.retryAction

        /**
         * After clearing, the spinner stops and pulling is allowed.
         */
        override fun onClear() {
            super.onClear()
            refreshLayout.isRefreshing = false
            refreshLayout.isEnabled = true

        }


        /**
         * On cancel, the spinner stops and pulling is blocked.
         */
        override fun onCancel() {
            super.onCancel()
            refreshLayout.isRefreshing = false
            refreshLayout.isEnabled = false

        }

        /**
         * With a pull in progress, loading is hidden, the list or error stays visible if it was,
         * and pulling stays enabled. Without one, loading shows, the list and error are hidden,
         * and pulling is disabled.
         */
        override fun onRetry() {
            // while pull-to-refresh runs, the current content or error stays on screen
            loadingView.visibility = if (!refreshLayout.isRefreshing) View.VISIBLE else View.GONE
            recyclerView.visibility =
                if (recyclerView.visibility == View.VISIBLE && refreshLayout.isRefreshing) View.VISIBLE else View.GONE
            errorView.visibility =
                if (errorView.visibility == View.VISIBLE && refreshLayout.isRefreshing) View.VISIBLE else View.GONE
            refreshLayout.isEnabled = refreshLayout.isRefreshing
        }

        /**
         * Selecting an option stops the spinner and blocks pulling, the same as onCancel.
         */
        override fun onSelected(option: String) {
            super.onSelected(option)
            refreshLayout.isRefreshing = false
            refreshLayout.isEnabled = false
        }


        /**
         * The list is shown explicitly here in addition to showContent, because onRetry may have
         * hidden it.
         */
        override fun getTitle() {
            showContent()
            recyclerView.visibility = View.VISIBLE
            refreshLayout.isRefreshing = false
            refreshLayout.isEnabled = true
        }

    }


    /**
     * The ActionListener calls are forwarded to the content page, so callers only need to address
     * the drawer.
     */
    override fun onCancel() {
        contentView.onCancel()
    }
    override fun onClear() {
        contentView.onClear()
    }
    override fun getTitle() {
        contentView.getTitle()
    }
    override fun onSelected(option: String) {
        contentView.onSelected(option)
    }
    override fun onRetry() {
        contentView.onRetry()
    }

}
