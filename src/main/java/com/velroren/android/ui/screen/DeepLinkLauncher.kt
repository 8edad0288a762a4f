/*
 * Queues incoming deeplink URIs and turns each one into a navigation or a dialog request.
 * `enqueue` adds a URI and calls `drainQueue`, which opens links only while a host fragment, a
 * dialog listener, the ESTABLISHED stage and the `ready` flag are all in place. Otherwise links
 * wait until a later drain. `open` maps the URI host, or for unrecognised hosts its path segments,
 * to a `NavArg`. It can instead report a `DialogConfig` when the link targets a different country
 * or area than the selected one.
 */
package com.velroren.android.ui.screen

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.navOptions
import com.velroren.android.R
import com.velroren.android.core.appStage.AppStage
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.brandDetail.core.BrandDetailScreenArgs
import com.velroren.android.ui.screen.categoryDetail.core.CategoryDetailScreenArgs
import com.velroren.android.ui.screen.collectionDetail.core.CollectionDetailScreenArgs
import com.velroren.android.ui.screen.iconProductList.core.IconProductListScreenArgs
import com.velroren.android.ui.screen.myLists.core.MyListScreenArgs
import com.velroren.android.ui.screen.openUrlInApp.core.OpenUrlInAppScreenArgs
import com.velroren.android.ui.screen.orderDetail.core.OrderDetailScreenArgs
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.android.ui.screen.productSearch.core.ProductSearchScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import app.country.manager.LocationStore
import app.launch.DeepLinkStageListener
import androidx.navigation.fragment.NavHostFragment
import extensions.toBundle
import kotlinx.parcelize.Parcelize
import styling.ViewStyler
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Both collaborators are consulted on every drain and open: `appStageManager` for the current
 * stage and `countryManager` for the selected country and area. The constructor registers a stage
 * listener, so each instance stays registered with `appStageManager`.
 */
class DeepLinkLauncher(
    private val appStageManager: AppStageManager,
    private val countryManager: LocationStore,
) {
    /**
     * Held weakly so the launcher does not keep a destroyed fragment alive; once it is cleared,
     * `drainQueue` returns early and queued links are kept.
     */
    var fragmentRef: WeakReference<NavHostFragment>? = null
    /**
     * Receives dialog requests from `open`; while this is null or collected, nothing is drained.
     */
    var dialogListenerRef: WeakReference<(DialogConfig) -> Unit>? = null
    /**
     * Set from outside; while false, links only accumulate in the queue.
     */
    var ready = false
    /**
     * FIFO queue of links not yet opened; an entry is removed only when it is actually passed to
     * `open`.
     */
    private val pendingLinks = LinkedList<Deeplink>()

    init {
        // Retries pending deeplinks on app stage updates
        appStageManager.addListener(DeepLinkStageListener(this))
    }

    /**
     * Pairs the URI with its `Source` so the source reaches the screen arguments when the link is
     * finally opened.
     */
    private data class Deeplink(val uri: Uri, val source: Source)

    /**
     * Always queues first, so a link that arrives before the UI is ready is opened by a later
     * drain rather than lost.
     */
    fun enqueue(uri: Uri, source: Source) {
        ViewStyler.log(simpleClassName, "Deeplink enqueued ($uri)")
        pendingLinks.add(Deeplink(uri, source))
        drainQueue()
    }

    // One Deeplink at a time, and only once the app is established and ready
    fun drainQueue() {
        // Each guard returns without touching the queue, so a failed check leaves every pending
        // link for the next attempt.
        val fragment = fragmentRef?.get() ?: return
        val navController = fragment.navController
        val dialogListener = dialogListenerRef?.get() ?: return
        if (appStageManager.getStage() != AppStage.ESTABLISHED) return
        if (!ready) return
        // `poll` removes the head, so the entry is consumed even if `open` ends up only logging it
        // as undefined.
        val entry = pendingLinks.poll() ?: return
        open(entry.uri, entry.source, navController, dialogListener)
        // Recursion re-runs all guards before each further link, so draining stops as soon as a
        // precondition changes; the call depth grows with the queue length.
        if (pendingLinks.isNotEmpty()) {
            drainQueue()
        }
    }

    /**
     * Target destination plus its arguments; `popBackStack` true makes the navigation reset to
     * home before showing the target.
     */
    private data class NavArg(
        @param:IdRes val fragmentId: Int,
        val screenArgument: ScreenArgument<*>,
        val popBackStack: Boolean,
    )

    /**
     * Dialog requests emitted instead of navigating; `Parcelable`, so they can be placed in a
     * `Bundle`.
     */
    sealed class DialogConfig : Parcelable {
        @Parcelize
        data class ProductSummary(
            val countryCode: String,
            val productSlug: String,
            val areaId: Int?,
            val skuId: Int?,
        ) : DialogConfig()

        /**
         * `messageNcsKey` is filled with the deeplink host, and the full URI is kept alongside it.
         */
        @Parcelize
        data class SwitchCountry(
            val countryCode: String,
            val messageNcsKey: String,
            val deeplinkUri: Uri,
        ) : DialogConfig()
    }

    /**
     * Navigates at most once per call, or emits at most one dialog, or only logs and returns.
     */
    private fun open(
        deeplink: Uri,
        source: Source,
        navController: NavController,
        dialogListener: (DialogConfig) -> Unit,
    ) {
        ViewStyler.log(simpleClassName, "Opening Deeplink ($deeplink)")

        // Selected country, compared both with the `code2` query parameter and, for market links,
        // with the first path segment.
        val selectedCountryCode = countryManager.getCountry()?.code
        val countryCode = deeplink.getQueryParameter("code2")
        // Deeplinks without a host are ignored
        val host = deeplink.host ?: return
        // The country-switch check applies only to this scheme and only when both codes are known;
        // for example selected "NZ" with code2=AU emits a `SwitchCountry` dialog and navigates
        // nowhere.
        if (deeplink.scheme == "naturelandapp" && selectedCountryCode != null && countryCode != null && countryCode != selectedCountryCode) {
            dialogListener(DialogConfig.SwitchCountry(countryCode, host, deeplink))
            return
        }

        // Only hosts without a matching action fall back to the path segments
        var unknownHost = false
        // Hosts that need a numeric id use `toIntOrNull`, so a link like openProduct/abc yields
        // null args and ends in the "not defined" log.
        var args: NavArg? = when (host) {
            "openHome" -> NavArg(R.id.homeFragment, NoRequirementArgs(source), true)
            "openShortcuts" -> NavArg(R.id.shortcutsFragment, NoRequirementArgs(source), true)
            "openURLinApp" -> deeplink.lastPathSegment?.let {
                NavArg(
                    fragmentId = R.id.openUrlInAppFragment,
                    screenArgument = OpenUrlInAppScreenArgs(
                        source = source,
                        requirements = OpenUrlInAppScreenArgs.Requirements(
                            url = it,
                            title = null,
                        )
                    ),
                    popBackStack = false,
                )
            }

            "openCollection" -> when (val collection = deeplink.lastPathSegment) {
                "recent" -> NavArg(
                    fragmentId = R.id.collectionDetailFragment,
                    screenArgument = CollectionDetailScreenArgs(
                        source = source,
                        requirements = CollectionDetailScreenArgs.Requirements.Recent
                    ),
                    popBackStack = false,
                )

                else -> collection?.toIntOrNull()?.let {
                    // Any last segment other than "recent" must parse as an integer collection id;
                    // otherwise args stay null.
                    NavArg(
                        fragmentId = R.id.collectionDetailFragment,
                        screenArgument = CollectionDetailScreenArgs(
                            source = source,
                            requirements = CollectionDetailScreenArgs.Requirements.CollectionId(it)
                        ),
                        popBackStack = false,
                    )
                }
            }

            "openBrand" -> deeplink.lastPathSegment?.toIntOrNull()?.let { id ->
                NavArg(
                    fragmentId = R.id.brandDetailFragment,
                    screenArgument = BrandDetailScreenArgs(
                        source = source,
                        requirements = BrandDetailScreenArgs.Requirements(
                            brandId = id,
                        )
                    ),
                    popBackStack = false,
                )
            }

            "openBrands" -> NavArg(R.id.brandsFragment, NoRequirementArgs(source), false)
            "openCategory" -> deeplink.lastPathSegment?.toIntOrNull()?.let {
                NavArg(
                    fragmentId = R.id.categoryDetailFragment,
                    screenArgument = CategoryDetailScreenArgs(
                        source = source,
                        requirements = CategoryDetailScreenArgs.Requirements(
                            categoryId = it,
                            subCategoryId = null
                        )
                    ),
                    popBackStack = false,
                )
            }

            "openCategories" -> NavArg(R.id.categoriesFragment, NoRequirementArgs(source), false)
            "openIcon" -> deeplink.lastPathSegment?.toIntOrNull()?.let {
                NavArg(
                    fragmentId = R.id.iconProductListFragment,
                    screenArgument = IconProductListScreenArgs(
                        source = source,
                        requirements = IconProductListScreenArgs.Requirements(
                            iconId = it,
                            iconName = null
                        )
                    ),
                    popBackStack = false,
                )
            }

            "openProduct" -> deeplink.lastPathSegment?.toIntOrNull()?.let {
                NavArg(
                    fragmentId = R.id.productDetailFragment,
                    screenArgument = ProductDetailScreenArgs(
                        source = source,
                        requirements = ProductDetailScreenArgs.Requirements(
                            productId = it,
                        )
                    ),
                    popBackStack = false,
                )
            }

            "openOrderdetails" -> deeplink.lastPathSegment?.toIntOrNull()?.let {
                // Links to order details always request the pending-payment dialog.
                NavArg(
                    fragmentId = R.id.orderDetailFragment,
                    screenArgument = OrderDetailScreenArgs(
                        source = source,
                        requirements = OrderDetailScreenArgs.Requirements(
                            orderId = it,
                            showPendingPaymentDialog = true,
                        )
                    ),
                    popBackStack = false,
                )
            }

            "openSearch" -> deeplink.lastPathSegment?.let {
                // The raw last path segment is used as the search term; a link with no path
                // segments yields null.
                NavArg(
                    fragmentId = R.id.productSearchFragment,
                    screenArgument = ProductSearchScreenArgs(
                        source = source,
                        requirements = ProductSearchScreenArgs.Requirements(
                            term = it
                        )
                    ),
                    popBackStack = false,
                )
            }

            "openList" -> listOpenArgs(deeplink, source)
            else -> {
                // Marks the host as unmatched so the path-segment fallback below runs; a matched
                // host that produced null skips the fallback.
                unknownHost = true
                null
            }
        }

        // This code uses the assumption the first Segment would be the CountryCode and the second the ProductDetail for the deeplink
        if (unknownHost) {
            // Deeplink pathSegments have a "format" of 'market-code'.
            // The dash is removed to get the country code.
            val marketCode = deeplink.pathSegments.getOrNull(0)?.replace("-", "").orEmpty()
            // Dispatches on the first path segment; "share" links use the second segment, and any
            // other second segment leaves args null.
            when (deeplink.pathSegments.getOrNull(0)) {
                "share" -> when (deeplink.pathSegments.getOrNull(1)) {
                    "product" -> {
                        // Product links identify the product by slug (the last segment), not by
                        // numeric id.
                        args = deeplink.lastPathSegment?.let { sku ->
                            productOpenArgs(source, sku)
                        }
                    }

                    "list" -> {
                        args = listOpenArgs(deeplink, source)
                    }
                }

                "product" -> {
                    args = deeplink.lastPathSegment?.let { sku ->
                        productOpenArgs(source, sku)
                    }
                }


                "list" -> {
                    args = listOpenArgs(deeplink, source)
                }

                else -> if (marketCode.isNotEmpty()) {
                    // Only market links whose second segment is "product" are handled; any other
                    // second segment leaves args null.
                    when (deeplink.pathSegments.getOrNull(1)) {
                        "product" -> {
                            // A non-numeric area_id becomes null and is then ignored by the area
                            // comparison.
                            val areaId = deeplink.getQueryParameter("area_id")?.toIntOrNull()
                            val currentAreaId = countryManager.getArea()?.id
                            deeplink.lastPathSegment?.let { slug ->
                                if (selectedCountryCode != marketCode || (areaId != null && areaId != currentAreaId)) {
                                    // A dialog is raised when the dash-stripped market code
                                    // differs from the selected country, including when no country
                                    // is selected, or when a given area differs from the current
                                    // one. For example, first segment "xx-yy" is compared as
                                    // "xxyy".
                                    dialogListener(
                                        DialogConfig.ProductSummary(
                                            countryCode = marketCode,
                                            productSlug = slug,
                                            areaId = areaId,
                                            skuId = deeplink.getQueryParameter("sku_id")?.toIntOrNull(),
                                        )
                                    )
                                    // Returning here skips navigation; the dialog listener handles
                                    // the link from this point.
                                    return
                                } else {
                                    // Same market and area, so the product opens directly by slug.
                                    args = productOpenArgs(source, slug)
                                }
                            }
                        }
                    }
                }
            }
        }

        val navArgument = args
        // Covers unknown paths, missing segments and non-numeric ids alike.
        if (navArgument == null) {
            ViewStyler.log(simpleClassName, "Deeplink not defined! ($deeplink)")
            return
        }

        // Home-type targets, and any link whose source is the country-switch dialog, rebuild the
        // stack from home.
        if (navArgument.popBackStack || source is Source.SwitchCountryDialog) {
            navController.navigate(
                resId = R.id.homeFragment,
                args = NoRequirementArgs(source).toBundle(),
                navOptions = navOptions {
                    // `popUpTo` on the main graph clears the screens above it, so home becomes the
                    // only entry before the target is pushed.
                    popUpTo(R.id.navigation_main)
                }
            )
            // Skips pushing home a second time when home itself is the target.
            if (navArgument.fragmentId != R.id.homeFragment) {
                navController.navigate(
                    resId = navArgument.fragmentId,
                    args = navArgument.screenArgument.toBundle(),
                    navOptions = null
                )
            }
        } else {
            // Other targets are pushed on top of the current back stack.
            navController.navigate(
                navArgument.fragmentId,
                navArgument.screenArgument.toBundle(),
                null
            )
        }
    }

    /**
     * Shared by the "share/product", "product" and same-market product paths; never resets the
     * back stack.
     */
    private fun productOpenArgs(source: Source, productSlug: String): NavArg {
        return NavArg(
            fragmentId = R.id.productDetailFragment,
            screenArgument = ProductDetailScreenArgs(
                source = source,
                requirements = ProductDetailScreenArgs.Requirements(
                    productSlug = productSlug,
                )
            ),
            popBackStack = false,
        )
    }

    /**
     * `shareHash` is the last path segment and may be null; the full URI is passed on as well.
     */
    private fun listOpenArgs(deeplink: Uri, source: Source): NavArg {
        return NavArg(
            fragmentId = R.id.myListsFragment,
            screenArgument = MyListScreenArgs(
                source = source,
                requirements = MyListScreenArgs.Requirements(
                    shareHash = deeplink.lastPathSegment,
                    deepLink = deeplink
                )
            ),
            popBackStack = false,
        )
    }
}
