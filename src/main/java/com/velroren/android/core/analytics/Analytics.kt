/*
 * Turns app events into ordered key-value maps and sends them to Segment. Order completions also
 * go to Adjust, and OneSignal receives the user identity and push settings. Each track method
 * builds a fresh LinkedHashMap and fills it through the add helpers, which read the current
 * country, user and language from the injected stores. It then hands the map to sendEvent, which
 * turns each value into a string Segment property and adds from_page. initAnalytics installs the
 * Segment singleton that sendEvent and identify later fetch through Analytics.with, so tracking
 * relies on it having run first.
 */
package com.velroren.android.core.analytics

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.annotation.Keep
import zb.AndroidParameterUtils
import auth.AuthenticationManager
import app.core.BaseApplication
import app.country.manager.LocationStore
import app.event.TaskDispatcher
import app.localization2.LanguageRepository
import app.model.Profile
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Calculate
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.Country
import com.velroren.android.entity.model.NameValue
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.onesignal.OneSignal
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * countryManager supplies the country id, currency code, decimal count and free-shipping rules.
 * authenticationManager backs the user property, and ncs supplies the current language for every
 * event that calls addLanguage.
 */
class Analytics(
    val androidParameterUtils: AndroidParameterUtils,
    val countryManager: LocationStore,
    val authenticationManager: AuthenticationManager,
    val ncs: LanguageRepository,
) {

    /**
     * Both helpers are created with the Analytics instance; trackUserRegistered and
     * trackUserLoggedIn reach Segment and OneSignal identity through identifier.
     */
    val identifier = Identifier()
    val notification = Notification()

    /**
     * Links one Profile to both Segment and OneSignal, keyed by the same id text.
     */
    inner class Identifier {

        // Traits carry email and name for Segment. On OneSignal, the email is attached only when
        // it is non-null, while the name tag is always set.
        fun identify(user: Profile) {
            val analytics: com.segment.analytics.Analytics =
                com.segment.analytics.Analytics.with(BaseApplication.appContext)
            // The id is turned into text once through a template, so Segment and OneSignal receive
            // exactly the same external id.
            val userId = "${user.id}"
            val traits = Traits()
            traits.putEmail(user.email)
            traits.putName(user.name)

            // Segment identify: queue the user id together with its traits. Segment throws
            // IllegalArgumentException when both are empty; that leaves identify before the
            // OneSignal calls below, so OneSignal login is skipped whenever it is thrown.
            analytics.identify(userId, traits, null)

            // OneSignal login runs before the email and tag calls so that they attach to the user
            // just logged in rather than to the previous one.
            OneSignal.login("${user.id}")
            user.email?.let {
                OneSignal.User.addEmail(it)
            }
            OneSignal.User.addTag("name", user.name)
        }
    }

    /**
     * Sets up Segment, then Adjust, then the Firebase token listener, then OneSignal, all against
     * the given Application. Segment uploads its queue once 3 events are waiting or every 10
     * seconds, whichever comes first, and library logging is turned down for both Segment and
     * Adjust.
     */
    fun initAnalytics(application: Application) {

        val adjustLogLevel = LogLevel.SUPRESS
        val segmentLogLevel = com.segment.analytics.Analytics.LogLevel.NONE

        val builder = com.segment.analytics.Analytics.Builder(
            application,
            "YOUR_SEGMENT_WRITE_KEY"
        )
        // Makes Segment record application lifecycle events such as installs and opens on its own,
        // without a track call here.
        builder.trackApplicationLifecycleEvents()
        builder.flushQueueSize(3)
        // 10 seconds is converted to 10 000 and passed with the MILLISECONDS unit, so the interval
        // stays 10 seconds.
        builder.flushInterval(TimeUnit.SECONDS.toMillis(10L), TimeUnit.MILLISECONDS)
        builder.logLevel(segmentLogLevel)
        val segmentInstance = builder.build()

        // setSingletonInstance throws IllegalStateException if a Segment instance is already
        // installed, so initAnalytics must run exactly once per process. A second call fails after
        // the builder has already run.
        com.segment.analytics.Analytics.setSingletonInstance(segmentInstance)

        // The "production" environment string is passed to Adjust, so events are reported as live
        // rather than sandbox traffic.
        val config = AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", "production")
        config.setLogLevel(adjustLogLevel)
        // Adjust session tracking depends on onResume and onPause calls, which these callbacks
        // forward from every activity in the application.
        application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        Adjust.onCreate(config)

        // The FCM token arrives asynchronously. Its completion goes to a TaskDispatcher built with
        // 4 and the application, cast to a String listener, and the annotation silences the
        // unchecked-cast warning for that cast.
        @Suppress("UNCHECKED_CAST")
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            TaskDispatcher(
                4, application
            ) as OnCompleteListener<String>
        )

        // OneSignal is set up last, after Segment and Adjust; Identifier and Notification call
        // into OneSignal afterwards.
        OneSignal.initWithContext(application, "YOUR_ONESIGNAL_APP_ID")
    }

    /**
     * Only pause and resume are forwarded to Adjust; every other lifecycle callback is
     * deliberately empty.
     */
    class AdjustLifecycleCallbacks: Application.ActivityLifecycleCallbacks{
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume();
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Read fresh on every access, so an event carries whoever is signed in when it is built; null
     * when no profile is present.
     */
    val user: Profile?
        get() = authenticationManager.currentProfile()


    /**
     * Typed wrapper for map values. sendEvent and sendAdjustEvent each switch over all five
     * subclasses, so a new subclass needs a branch in both. The toString overrides shape the debug
     * log, for example IntValue(3) prints as Int(value=3).
     */
    sealed class AnalyticsValue {
        data class IntValue(val value: Int) : AnalyticsValue() {
            override fun toString() = "Int(value=$value)"
        }
        data class FloatValue(val value: Float) : AnalyticsValue() {
            override fun toString() = "Float(value=$value)"
        }
        data class BoolValue(val value: Boolean) : AnalyticsValue() {
            override fun toString() = "Bool(value=$value)"
        }
        data class StringValue(val value: String) : AnalyticsValue() {
            override fun toString() = "String(value=$value)"
        }
        // The list becomes text through List.toString when sent, so ids 12 and 15 arrive as "[12,
        // 15]".
        data class ListValue(val value: List<Int>) : AnalyticsValue() {
            override fun toString() = "List(value=$value)"
        }
    }

    @Keep
    @Parcelize
    sealed class AnalyticsFrom(val value: String) : Parcelable {

        @Parcelize
        object SearchBox : AnalyticsFrom("Search Box")

        @Parcelize
        object Barcode : AnalyticsFrom("Barcode")

        @Parcelize
        object Search : AnalyticsFrom("Search")

        @Parcelize
        object ProductList : AnalyticsFrom("Product List")

        @Parcelize
        object ProductDetail : AnalyticsFrom("Product Details")

        @Parcelize
        object Cart : AnalyticsFrom("Cart")

        @Parcelize
        object Banner : AnalyticsFrom("Banner")

        @Parcelize
        object OrderDetail : AnalyticsFrom("Order Detail")

        @Parcelize
        object OrderList : AnalyticsFrom("Order List")

        @Parcelize
        object MyList : AnalyticsFrom("My List")

        @Parcelize
        object NotifyList : AnalyticsFrom("Notify List")

        @Parcelize
        object Menu : AnalyticsFrom("Menu")

        @Parcelize
        object Category : AnalyticsFrom("Category")

        @Parcelize
        object Categories : AnalyticsFrom("Categories")

        @Parcelize
        object Home : AnalyticsFrom("Home")

        @Parcelize
        object Wallet : AnalyticsFrom("Wallet")

        @Parcelize
        object Specialty : AnalyticsFrom("Specialty")

        @Parcelize
        object Brand : AnalyticsFrom("Brand")

        @Parcelize
        object Brands : AnalyticsFrom("Brands")

        @Parcelize
        object Deeplink : AnalyticsFrom("Deep Link")

        @Parcelize
        object Setting : AnalyticsFrom("Setting")

        @Parcelize
        object Collection : AnalyticsFrom("Collection")

        @Parcelize
        object AllIcons : AnalyticsFrom("All Icons")

        @Parcelize
        object Checkout : AnalyticsFrom("Checkout")

        /**
         * The only entry that carries data. Its text is built from the name: null gives "Icon",
         * and "Sale" gives "Icon Sale".
         */
        @Parcelize
        class IconPage(
            val iconName: String?,
        ) : AnalyticsFrom("Icon" + if (iconName == null) "" else " $iconName")

    }

    /**
     * Each add helper writes one key. Writing a key again replaces the value but keeps its first
     * position in the LinkedHashMap, so the logged and sent order follows the first insertion.
     */
    fun addProductId(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>, value: Int) {
        map[AnalyticsKeysEnum.PRODUCT_ID] = AnalyticsValue.IntValue(value)
    }

    /**
     * A missing badge is still recorded, as id -1 with an empty name, so the badge keys are always
     * present.
     */
    fun addBadge(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>, badge: Product.Badge?) {
        map[AnalyticsKeysEnum.BADGE_ID] = AnalyticsValue.IntValue(badge?.id ?: -1)
        map[AnalyticsKeysEnum.BADGE_NAME] = AnalyticsValue.StringValue(badge?.name ?: "")
    }

    fun addCategoryId(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>, value: Int) {
        map[AnalyticsKeysEnum.CATEGORY_ID] = AnalyticsValue.IntValue(value)
    }

    fun addSubcategoryId(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>, value: Int) {
        map[AnalyticsKeysEnum.SUBCATEGORY_ID] = AnalyticsValue.IntValue(value)
    }

    fun addBrandId(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>, value: Int) {
        map[AnalyticsKeysEnum.BRAND_ID] = AnalyticsValue.IntValue(value)
    }

    /**
     * Unlike the other helpers, this one takes the list first and the map second.
     */
    fun addSkuIdList(
        skuIdList: ArrayList<Int>,
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>
    ) {
        map[AnalyticsKeysEnum.SKU_ID_LIST] = AnalyticsValue.ListValue(skuIdList)
    }

    /**
     * -1 when the country store has no country.
     */
    fun addCountryId(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>) {
        map[AnalyticsKeysEnum.COUNTRY_ID] = AnalyticsValue.IntValue(countryManager.country?.id ?: -1)
    }

    /**
     * The user is a parameter rather than the user property, so logout can pass the profile
     * captured before sign-out.
     */
    fun addUserId(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        user: Profile?
    ) {
        map[AnalyticsKeysEnum.USER_ID] = AnalyticsValue.IntValue(user?.id ?: -1)
    }

    /**
     * An empty string when no country is set.
     */
    fun addCurrency(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>) {
        map[AnalyticsKeysEnum.CURRENCY] = AnalyticsValue.StringValue(countryManager.country?.currencyISO ?: "")
    }


    fun addTotalSkus(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        value: Int
    ) {
        map[AnalyticsKeysEnum.TOTAL_SKUS] = AnalyticsValue.IntValue(value)
    }

    fun addTotalItems(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        value: Int
    ) {
        map[AnalyticsKeysEnum.TOTAL_ITEMS] = AnalyticsValue.IntValue(value)
    }

    fun addPrice(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        value: Float
    ) {
        map[AnalyticsKeysEnum.PRICE] = AnalyticsValue.FloatValue(value)
    }

    /**
     * A discount is counted only when oldPrice is set, positive and above the current price. For
     * example, oldPrice 12.5 and price 10 give 2.5, while oldPrice 8 and price 10 give 0.
     */
    fun addDiscount(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        price: Sku.Price
    ) {
        val discount =
            if (price.oldPrice == null || price.oldPrice <= 0 || price.oldPrice <= price.price) 0.0
            else price.oldPrice - price.price
        map[AnalyticsKeysEnum.DISCOUNT_AMOUNT] = AnalyticsValue.FloatValue(discount.toFloat())
    }

    /**
     * Passes the screen's text as the from label, with no revenue.
     */
    fun sendEvent(
        event: SegmentEventNameEnum,
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        from: AnalyticsFrom,
    ) {
        sendEvent(event, map, from.value)
    }

    /**
     * Logs the event, then copies each entry in map order into Segment Properties under the key's
     * text. from_page goes in after that, and revenue with currency is added only when revenue is
     * non-null. Within this class, only trackOrderCompleted passes a revenue.
     */
    fun sendEvent(
        event: SegmentEventNameEnum,
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        from: String,
        revenue: Double? = null
    ) {
        run {
            Log.d(
                "Analytics",
                "Segment: [Name: ${event.name}(${event.eventName}), Properties: $map, revenue:$revenue from:$from]"
            )

            val segment = Properties()

            // Numbers and booleans are sent as strings rather than as numbers: IntValue(42)
            // becomes "42", FloatValue(2.5f) becomes "2.5" and BoolValue(true) becomes "true".
            map.forEach { (key, value) ->
                when (value) {
                    is AnalyticsValue.IntValue -> segment.putValue(key.value, value.value.toString())
                    is AnalyticsValue.BoolValue -> segment.putValue(key.value, value.value.toString())
                    is AnalyticsValue.StringValue -> segment.putValue(key.value, value.value)
                    is AnalyticsValue.FloatValue -> segment.putValue(
                        key.value,
                        value.value.toString()
                    )
                    is AnalyticsValue.ListValue -> segment.putValue(
                        key.value,
                        value.value.toString()
                    )
                }
            }

            // Put after the loop, so it replaces any FROM_PAGE entry that a caller left in the
            // map.
            segment.putValue(AnalyticsKeysEnum.FROM_PAGE.value, from)

            revenue?.let {
                segment.putRevenue(it)
                // The currency comes from the current country and may be null when none is set.
                segment.putCurrency(countryManager.country?.currencyISO)
            }

            // Segment receives the readable eventName, such as "Cart Viewed"; the enum constant
            // name appears only in the log line.
            com.segment.analytics.Analytics.with(BaseApplication.appContext).track(event.eventName, segment)
        }


    }

    /**
     * eventName is the text Segment records. Several track methods can share one constant, as the
     * three update-banner methods do.
     */
    enum class SegmentEventNameEnum(val eventName: String) {
        SKU_ADDED_TO_CART("SKU Added to Cart"),
        SKU_REMOVED_FROM_CART("SKU Removed from Cart"),
        CHECKOUT_VIEWED("Checkout Viewed"),
        ORDER_COMPLETED("Order Completed"),
        PRODUCT_VIEWED("Product Viewed"),
        CATEGORY_VIEWED("Category Viewed"),
        BRAND_VIEWED("Brand Viewed"),
        BANNER_VIEWED("Banner Viewed"),
        CART_VIEWED("Cart Viewed"),
        PRODUCT_SEARCHED("Product Searched"),
        USER_REGISTERED("User Registered"),
        USER_LOGGED_IN("User Logged In"),
        USER_LOGGED_OUT("User Logged Out"),
        WALLET_CHARGED("Wallet Charged"),
        AVAILABILITY_ALERT_UPDATED("Availability Alert Updated"),
        ORDER_DETAIL_VIEWED("Order Detail Viewed"),
        ICON_VIEWED("Icon Page Viewed"),
        COLLECTION_VIEWED("Collection Viewed"),
        ALL_BRANDS_VIEWED("All Brands Viewed"),
        ALL_CATEGORIES_VIEWED("All Categories Viewed"),
        ALL_ICONS_VIEWED("All Icons Viewed"),
        APP_UPDATE_BANNER_CLOSED("App Update Banner Closed"),
        FREE_EXPRESS_DELIVERY_PROMPT_DISPLAYED("Free Express Delivery Prompt Displayed"),
        FREE_EXPRESS_DELIVERY_UNLOCKED("Free Express Delivery Unlocked")
    }

    /**
     * token is the identifier Adjust uses to recognise the event.
     */
    enum class AdjustEventNameEnum(val token: String) {
        ORDER_COMPLETED("YOUR_ADJUST_EVENT_TOKEN")
    }

    /**
     * value is the property name that is sent. The amount keys are also matched against
     * price-detail names from the server in trackCheckoutViewed, trackOrderCompleted and
     * trackOrderDetailViewed, so editing those texts changes which amounts are picked up.
     */
    enum class AnalyticsKeysEnum(val value: String) {
        SKU_ID("sku_id"),
        PRODUCT_ID("product_id"),
        CATEGORY_ID("category_id"),
        SUBCATEGORY_ID("subcategory_id"),
        BANNER_ID("banner_id"),
        SKU_ID_LIST("sku_id_list"),
        BRAND_ID("brand_id"),
        ORDER_ID("order_id"),
        COUNTRY_ID("country_id"),
        USER_ID("user_id"),
        TOTAL_SKUS("total_skus"),
        TOTAL_ITEMS("total_items"),
        TOTAL_AMOUNT("total_amount"),
        SUBTOTAL_AMOUNT("subtotal_amount"),
        DELIVERY_AMOUNT("delivery_amount"),
        PRICE("price"),
        CURRENCY("currency"),
        PAYMENT_METHOD_ID("payment_method_id"),
        COUPON_AMOUNT("coupon_amount"),
        DISCOUNT_AMOUNT("discount_amount"),
        OUT_OF_STOCK("out_of_stock"),
        SEARCH_KEYWORD("search_keyword"),
        IS_GUEST("is_guest"),
        FROM_PAGE("from_page"),
        WALLET_AMOUNT("wallet_amount"),
        WALLET_BALANCE("wallet_balance"),
        ACTION("action"),
        ICON_ID("icon_id"),
        ICON_NAME("icon_name"),
        QUANTITY("quantity"),
        BADGE_NAME("badge_name"),
        BADGE_ID("badge_id"),
        COLLECTION_ID("collection_id"),
        COLLECTION_NAME("collection_name"),
        ADDRESS_COUNTRY("address_country"),
        ORDER_STATUS("order_status"),
        AREA_ID("area_id"),
        IS_FREE_DELIVERY_UNLOCKED("is_free_delivery_unlocked"),
        IS_FREE_DELIVERY_USED("Is_free_delivery_used"),
        FREE_DELIVERY_THRESHOLD("free_delivery_threshold"),
        LANGUAGE("language")
    }


    /**
     * Adds language as well as country and user. The user comes from the user property, so it
     * reflects the current sign-in.
     */
    fun addCountryAndUserIdToMap(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>) {
        addCountryId(map)
        addUserId(map, user)
        addLanguage(map)
    }

    /**
     * Free delivery counts as unlocked when a rule exists and its unlockAmount is at most the
     * subtotal. The threshold is the amount still missing, never below 0, or -1 when there is no
     * rule. For example, unlock 50 with subtotal 30 gives false and 20, and subtotal 60 gives true
     * and 0.
     */
    fun addFreeDelivery(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        isFreeDeliveryUsed: Boolean,
        freeShipping: Country.FreeShipping?,
        subtotalAmount: Float
    ) {
        val isFreeDeliveryUnlocked = freeShipping != null && freeShipping.unlockAmount <= subtotalAmount
        map[AnalyticsKeysEnum.IS_FREE_DELIVERY_UNLOCKED] = AnalyticsValue.BoolValue(isFreeDeliveryUnlocked)
        map[AnalyticsKeysEnum.IS_FREE_DELIVERY_USED] = AnalyticsValue.BoolValue(isFreeDeliveryUsed)
        map[AnalyticsKeysEnum.FREE_DELIVERY_THRESHOLD] = AnalyticsValue.FloatValue(
            freeShipping?.unlockAmount?.minus(
                subtotalAmount)?.toDouble()?.coerceAtLeast(0.0)?.toFloat() ?: -1f)
    }

    /**
     * Sent as text rounded to the country's decimal count, or 3 when no country is set; with 3
     * decimals, 5f becomes "5.000". String.format uses the default locale, so the decimal
     * separator follows the device setting.
     */
    fun addWalletAmount(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        walletAmount: Float
    ) {
        map[AnalyticsKeysEnum.WALLET_AMOUNT] = AnalyticsValue.StringValue(String.format("%.${countryManager.country?.decimals ?: 3}f", walletAmount))
    }


    fun addUpdateBannerAction(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        action: UpdateBannerClosedAction
    ) {
        map[AnalyticsKeysEnum.ACTION] = AnalyticsValue.StringValue(action.value)
    }


    /**
     * The current language identifier, or an empty string when none is set.
     */
    fun addLanguage(map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>) {
        map[AnalyticsKeysEnum.LANGUAGE] = AnalyticsValue.StringValue(ncs.getCurrentLanguage()?.identifier ?: "")
    }

    /**
     * Flattens the address field groups and takes the first COUNTRY item, which must be a Value
     * because of the cast. It then looks for the selection entry whose id equals that item's value
     * and sends that id. If any step finds nothing, the current country's code is sent, or an
     * empty string when there is no country.
     */
    fun addAddressCountry(
        map: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        address: Address,
    ) {
        map[AnalyticsKeysEnum.ADDRESS_COUNTRY] = AnalyticsValue.StringValue(address.items.flatten().find {
            it.type == Address.Fields.Item.Type.COUNTRY
        }?.let {
            it as Address.Fields.Item.Value
            it.selectionItemValues.find { item ->
                item.id == it.value
            }
        }?.id ?: countryManager.country?.code ?: "")
    }

    /**
     * The registration event is queued before identify. identify runs only when a profile is
     * present, so a missing profile still produces the event, with user_id -1.
     */
    fun trackUserRegistered(from: AnalyticsFrom, isGuest: Boolean) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCountryAndUserIdToMap(map)
        map[AnalyticsKeysEnum.IS_GUEST] = AnalyticsValue.BoolValue(isGuest)
        sendEvent(SegmentEventNameEnum.USER_REGISTERED, map, from)
        user?.let { identifier.identify(it) }

    }

    /**
     * Same order as registration: the event first, then identify for the current profile if there
     * is one.
     */
    fun trackUserLoggedIn(from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCountryAndUserIdToMap(map)
        sendEvent(SegmentEventNameEnum.USER_LOGGED_IN, map, from)
        user?.let { identifier.identify(it) }
    }

    /**
     * A finished sign-in from the login screens. When isNew is given the account was just
     * created, and isNew tells whether it is a guest account (continue as guest passes true, sign
     * up and a new Google user pass false); without it an existing user logged in.
     */
    fun trackLogin(from: AnalyticsFrom, isNew: Boolean? = null) {
        if (isNew != null) trackUserRegistered(from, isNew) else trackUserLoggedIn(from)
    }

    /**
     * Takes the outgoing profile as a parameter because the user property may already be null. The
     * event is sent before the Segment reset and the OneSignal logout, so it still goes out before
     * the identity is cleared.
     */
    fun trackUserLoggedOut(user: Profile?) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCountryId(map)
        addUserId(map, user)
        addLanguage(map)
        sendEvent(SegmentEventNameEnum.USER_LOGGED_OUT, map, AnalyticsFrom.Setting)

        // Segment reset: drop the cached traits and start over with anonymous ones
        com.segment.analytics.Analytics.with(BaseApplication.appContext).reset()

        // Detaches the external id from the OneSignal user, undoing the login done in identify.
        OneSignal.logout()
    }

    /**
     * Amount and balance are both formatted as text with the country's decimal count (3 when
     * unset), in the same way as addWalletAmount.
     */
    fun trackWalletCharged(amount: Float, balance: Float) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCountryId(map)
        addUserId(map, user)
        addLanguage(map)
        addCurrency(map)
        addWalletAmount(map, amount)
        map[AnalyticsKeysEnum.WALLET_BALANCE] = AnalyticsValue.StringValue(
            String.format("%.${countryManager.country?.decimals ?: 3}f", balance)
        )
        sendEvent(SegmentEventNameEnum.WALLET_CHARGED, map, AnalyticsFrom.Wallet)
    }

    /**
     * from is raw text here rather than an AnalyticsFrom, so callers can pass any label.
     */
    fun trackProductSearched(term: String, from: String) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCountryId(map)
        addUserId(map, user)
        addLanguage(map)
        map[AnalyticsKeysEnum.SEARCH_KEYWORD] = AnalyticsValue.StringValue(term)
        sendEvent(SegmentEventNameEnum.PRODUCT_SEARCHED, map, from)
    }

    /**
     * Always reported as coming from Home, whichever screen shows the banner.
     */
    fun trackBannerViewed(bannerId: Int) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        map[AnalyticsKeysEnum.BANNER_ID] = AnalyticsValue.IntValue(bannerId)
        addCountryId(map)
        addUserId(map, user)
        addLanguage(map)
        sendEvent(SegmentEventNameEnum.BANNER_VIEWED, map, AnalyticsFrom.Home)
    }

    /**
     * Missing category, subcategory or brand are recorded as -1. out_of_stock is true when the
     * sku's buy limit is zero.
     */
    fun trackProductViewed(sku: Sku.Detailed, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        sku.product.apply {
            addProductId(map, this.id)
            addBadge(map, this.badge)
            addCategoryId(map, this.category?.id ?: -1)
            addSubcategoryId(map, this.subCategory?.id ?: -1)
            addBrandId(map, this.brand?.id ?: -1)
        }
        addCountryId(map)
        addUserId(map, user)
        addLanguage(map)
        // Inside apply, price is the field of Sku.Price and this is the whole Price, which
        // addDiscount needs for oldPrice.
        sku.price.apply {
            addPrice(map, price.toFloat())
            addCurrency(map)
            addDiscount(map, this)
        }
        map[AnalyticsKeysEnum.OUT_OF_STOCK] = AnalyticsValue.BoolValue(sku.isBuyLimitZero)
        sendEvent(SegmentEventNameEnum.PRODUCT_VIEWED, map, from)
    }

    fun trackBrandViewed(brandId: Int, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addBrandId(map, brandId)

        addCountryAndUserIdToMap(map)
        sendEvent(SegmentEventNameEnum.BRAND_VIEWED, map, from)
    }

    fun trackCategoryViewed(categoryId: Int, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCategoryId(map, categoryId)

        addCountryAndUserIdToMap(map)
        sendEvent(SegmentEventNameEnum.CATEGORY_VIEWED, map, from)
    }

    fun trackCollectionViewed(collectionId: Int, collectionName: String, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        map[AnalyticsKeysEnum.COLLECTION_ID] = AnalyticsValue.IntValue(collectionId)
        map[AnalyticsKeysEnum.COLLECTION_NAME] = AnalyticsValue.StringValue(collectionName)

        addCountryAndUserIdToMap(map)
        sendEvent(SegmentEventNameEnum.COLLECTION_VIEWED, map, from)
    }

    fun trackIconViewed(iconId: Int, iconName: String, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        map[AnalyticsKeysEnum.ICON_ID] = AnalyticsValue.IntValue(iconId)
        map[AnalyticsKeysEnum.ICON_NAME] = AnalyticsValue.StringValue(iconName)

        addCountryAndUserIdToMap(map)
        sendEvent(SegmentEventNameEnum.ICON_VIEWED, map, from)
    }

    fun trackAllBrandsViewed(from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()

        addCountryAndUserIdToMap(map)
        sendEvent(SegmentEventNameEnum.ALL_BRANDS_VIEWED, map, from)
    }

    fun trackAllCategoriesViewed(from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()

        addCountryAndUserIdToMap(map)
        sendEvent(SegmentEventNameEnum.ALL_CATEGORIES_VIEWED, map, from)
    }

    fun trackAllIconsViewed(from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()

        addCountryAndUserIdToMap(map)
        sendEvent(SegmentEventNameEnum.ALL_ICONS_VIEWED, map, from)
    }

    /**
     * The sku id list has one entry per cart item. total_skus receives the sum of item counts, and
     * total_items the number of distinct products. For example, sku 1 with count 2 and sku 2 with
     * count 1 (both product 7), plus sku 3 with count 3 (product 9), give [1, 2, 3], total_skus 6
     * and total_items 2.
     */
    fun trackCartViewed(cart: Cart, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()

        cart.items.let {
            addSkuIdList(ArrayList(it.map { item ->
                item.sku.id
            }), map)

            addCountryAndUserIdToMap(map)

            addTotalSkus(map, it.sumOf { item -> item.count })
            addTotalItems(map, it.distinctBy { item ->
                item.sku.product.id
            }.count())
        }
        sendEvent(SegmentEventNameEnum.CART_VIEWED, map, from)
    }

    /**
     * Flattens every parcel's items and counts them as trackCartViewed does. It then reads the
     * amounts from the price lines and checks whether a free delivery method is selected. The
     * event is always reported as coming from Cart.
     */
    fun trackCheckoutViewed(calculate: Calculate) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        with(calculate) {
            val items = mutableListOf<Cart.Item>()
            parcels.forEach { items.addAll(it.items) }

            items.let {
                addSkuIdList(ArrayList(it.map { item ->
                    item.sku.id
                }), map)

                // The address country is added before the common keys; an address without a
                // country item falls back to the current country's code.
                addAddressCountry(map, address)
                addCountryAndUserIdToMap(map)

                addTotalItems(map, it.distinctBy { item ->
                    item.sku.product.id
                }.count())
                addTotalSkus(map, it.sumOf { item ->
                    item.count
                })
            }

            var totalAmount = 0.0f
            var subtotalAmount = 0.0f
            var deliveryAmount = 0.0f
            var walletAmount = 0.0f

            // Lines without an event are skipped, and names not listed here are ignored. If a name
            // repeats, the last one wins, and an amount that never appears stays 0.
            nameValues.forEach { nameValue ->
                val event = nameValue.event ?: return@forEach
                val name = event.name
                val value = event.value
                when (name) {
                    AnalyticsKeysEnum.SUBTOTAL_AMOUNT.value -> {
                        subtotalAmount = value.toFloat()
                    }
                    AnalyticsKeysEnum.TOTAL_AMOUNT.value -> {
                        totalAmount = value.toFloat()
                    }
                    AnalyticsKeysEnum.DELIVERY_AMOUNT.value -> {
                        deliveryAmount = value.toFloat()
                    }
                    AnalyticsKeysEnum.WALLET_AMOUNT.value -> {
                        walletAmount = value.toFloat()
                    }
                }
            }
            map[AnalyticsKeysEnum.TOTAL_AMOUNT] = AnalyticsValue.FloatValue(totalAmount)
            map[AnalyticsKeysEnum.SUBTOTAL_AMOUNT] = AnalyticsValue.FloatValue(subtotalAmount)
            map[AnalyticsKeysEnum.DELIVERY_AMOUNT] = AnalyticsValue.FloatValue(deliveryAmount)
            addWalletAmount(map, walletAmount)
            // Free delivery counts as used when any parcel's selected method costs exactly 0.0,
            // still has an oldPrice, and is the country's free-shipping method. The loop stops at
            // the first parcel that matches.
            var isFreeDeliveryUsed = false
            if (parcels.isNotEmpty()) {
                for (parcel in parcels) {
                    val selectedDeliveryMethod =
                        parcel.deliveryMethods.firstOrNull { it.isSelected }
                    // Only a price of exactly 0.0 counts; a missing selected method or price makes
                    // this false.
                    val isFreeDeliveryAvailabled =
                        selectedDeliveryMethod?.price?.price == 0.0
                    if (isFreeDeliveryAvailabled && selectedDeliveryMethod?.price?.oldPrice != null &&
                                selectedDeliveryMethod.method == countryManager.country?.freeShipping?.deliveryMethod?.method) {
                        isFreeDeliveryUsed = true
                        break
                    }
                }
            }
            // The unlock state and threshold use the subtotal taken from the price lines, not a
            // sum computed from the items.
            addFreeDelivery(map, isFreeDeliveryUsed, countryManager.country?.freeShipping, subtotalAmount)
            addCurrency(map)
        }
        sendEvent(SegmentEventNameEnum.CHECKOUT_VIEWED, map, AnalyticsFrom.Cart)
    }

    /**
     * quantity is what was added in this action and is passed in by the caller, not read from the
     * sku. Price and discount come from the sku's own Price.
     */
    fun trackSkuAdded(sku: Sku, quantity: Int, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        map[AnalyticsKeysEnum.SKU_ID] = AnalyticsValue.IntValue(sku.id)
        with(sku.product) {
            addProductId(map, this.id)
            addBadge(map, this.badge)
            addCategoryId(map, this.category?.id ?: -1)
            addSubcategoryId(map, this.subCategory?.id ?: -1)
            addBrandId(map, this.brand?.id ?: -1)
        }

        addCountryAndUserIdToMap(map)

        with(sku) {
            map[AnalyticsKeysEnum.QUANTITY] = AnalyticsValue.IntValue(quantity)
            addPrice(map, price.price.toFloat())
            addCurrency(map)
            addDiscount(map, price)
        }
        sendEvent(SegmentEventNameEnum.SKU_ADDED_TO_CART, map, from)
    }

    /**
     * Builds the same keys as trackSkuAdded; only the event name differs.
     */
    fun trackSkuRemoved(sku: Sku, quantity: Int, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        map[AnalyticsKeysEnum.SKU_ID] = AnalyticsValue.IntValue(sku.id)
        with(sku.product) {
            addProductId(map, this.id)
            addBadge(map, this.badge)
            addCategoryId(map, this.category?.id ?: -1)
            addSubcategoryId(map, this.subCategory?.id ?: -1)
            addBrandId(map, this.brand?.id ?: -1)
        }

        addCountryAndUserIdToMap(map)

        with(sku) {
            map[AnalyticsKeysEnum.QUANTITY] = AnalyticsValue.IntValue(quantity)
            addPrice(map, price.price.toFloat())
            addCurrency(map)
            addDiscount(map, price)
        }
        sendEvent(SegmentEventNameEnum.SKU_REMOVED_FROM_CART, map, from)
    }

    /**
     * Reads the same amounts as checkout, plus discount, coupon and "revenue_amount". That last
     * name has no key in AnalyticsKeysEnum and is not put into the map; it is used only as the
     * revenue for Segment and Adjust.
     */
    fun trackOrderCompleted(
        items: List<Cart.Item>,
        orderId: Int,
        paymentMethod: PaymentMethod,
        priceDetails: List<NameValue>,
        address: Address,
        isFreeDeliveryUsed: Boolean,
        from: AnalyticsFrom,
    ) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        items.let {
            map[AnalyticsKeysEnum.ORDER_ID] = AnalyticsValue.IntValue(orderId)
            addSkuIdList(ArrayList(it.map { item ->
                item.sku.id
            }), map)

            addAddressCountry(map, address)
            addCountryAndUserIdToMap(map)

            addTotalSkus(map, it.sumOf { item ->
                item.count
            })

            addTotalItems(map, it.distinctBy { item ->
                item.sku.product.id
            }.count())
        }

        var totalAmount = 0.0f
        var subtotalAmount = 0.0f
        var deliveryAmount = 0.0f
        var discountAmount = 0.0f
        var couponAmount = 0.0f
        var walletAmount = 0.0f
        // Starts at 0.0 and is never null, so both Segment and Adjust always receive a revenue and
        // a currency for an order.
        var revenueAmount = 0.0
        priceDetails
            .mapNotNull { it.event }
            .forEach {

                val value = it.value
                when (it.name) {
                    AnalyticsKeysEnum.SUBTOTAL_AMOUNT.value -> {
                        subtotalAmount = value.toFloat()
                    }
                    AnalyticsKeysEnum.TOTAL_AMOUNT.value -> {
                        totalAmount = value.toFloat()
                    }
                    AnalyticsKeysEnum.DELIVERY_AMOUNT.value -> {
                        deliveryAmount = value.toFloat()
                    }
                    AnalyticsKeysEnum.DISCOUNT_AMOUNT.value -> {
                        discountAmount = value.toFloat()
                    }
                    AnalyticsKeysEnum.COUPON_AMOUNT.value -> {
                        couponAmount = value.toFloat()
                    }
                    AnalyticsKeysEnum.WALLET_AMOUNT.value -> {
                        walletAmount = value.toFloat()
                    }
                    "revenue_amount" -> {
                        revenueAmount = value
                    }
                }
            }

        map[AnalyticsKeysEnum.TOTAL_AMOUNT] = AnalyticsValue.FloatValue(totalAmount)
        map[AnalyticsKeysEnum.SUBTOTAL_AMOUNT] = AnalyticsValue.FloatValue(subtotalAmount)
        addFreeDelivery(map, isFreeDeliveryUsed, countryManager.country?.freeShipping, subtotalAmount)
        map[AnalyticsKeysEnum.DELIVERY_AMOUNT] = AnalyticsValue.FloatValue(deliveryAmount)
        // Discount and coupon are sent without their sign, so a line of -3.5 is reported as 3.5.
        map[AnalyticsKeysEnum.DISCOUNT_AMOUNT] = AnalyticsValue.FloatValue(abs(discountAmount))
        map[AnalyticsKeysEnum.COUPON_AMOUNT] = AnalyticsValue.FloatValue(abs(couponAmount))
        addWalletAmount(map, walletAmount)
        addCurrency(map)
        map[AnalyticsKeysEnum.PAYMENT_METHOD_ID] = AnalyticsValue.IntValue(paymentMethod.id)

        // Only the order id goes to Adjust as a partner parameter; the full map becomes its
        // callback parameters.
        val adjustMap = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        adjustMap[AnalyticsKeysEnum.ORDER_ID] = AnalyticsValue.IntValue(orderId)

        // Segment is sent first and Adjust second. Both receive the same from text and revenue.
        sendEvent(SegmentEventNameEnum.ORDER_COMPLETED, map, from.value, revenueAmount)

        sendAdjustEvent(
            AdjustEventNameEnum.ORDER_COMPLETED,
            map,
            adjustMap,
            revenueAmount,
            from.value,
        )
    }

    /**
     * The three update-banner methods differ only in the action text sent with the same event.
     */
    fun trackUpdateBannerSkipped() {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCountryAndUserIdToMap(map)
        addUpdateBannerAction(map, UpdateBannerClosedAction.SKIP)
        sendEvent(SegmentEventNameEnum.APP_UPDATE_BANNER_CLOSED, map, AnalyticsFrom.Home)
    }

    fun trackUpdateBannerUpdated() {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCountryAndUserIdToMap(map)
        addUpdateBannerAction(map, UpdateBannerClosedAction.UPDATE)
        sendEvent(SegmentEventNameEnum.APP_UPDATE_BANNER_CLOSED, map, AnalyticsFrom.Home)
    }

    fun trackUpdateBannerLater() {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        addCountryAndUserIdToMap(map)
        addUpdateBannerAction(map, UpdateBannerClosedAction.UPDATE_LATER)
        sendEvent(SegmentEventNameEnum.APP_UPDATE_BANNER_CLOSED, map, AnalyticsFrom.Home)
    }

    /**
     * Built like trackOrderCompleted but without revenue or the free-delivery keys. It also adds
     * the order status text, or an empty string when the status has none.
     */
    fun trackOrderDetailViewed(order: Order.Detail, from: AnalyticsFrom) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()

        val items = mutableListOf<Cart.Item>()
        order.parcels.forEach { items.addAll(it.items) }

        items.let {
            map[AnalyticsKeysEnum.ORDER_ID] = AnalyticsValue.IntValue(order.id)
            addSkuIdList(ArrayList(it.map { item ->
                item.sku.id
            }), map)

            addAddressCountry(map, order.address)
            addCountryAndUserIdToMap(map)

            addTotalSkus(map, it.sumOf { item ->
                item.count
            })

            addTotalItems(map, it.distinctBy { item ->
                item.sku.product.id
            }.count())
        }
        var totalAmount = 0.0f
        var subtotalAmount = 0.0f
        var deliveryAmount = 0.0f
        var discountAmount = 0.0f
        var couponAmount = 0.0f
        var walletAmount = 0.0f
        order.priceDetails.mapNotNull { it.event }.forEach {

            val value = it.value
            when (it.name) {
                AnalyticsKeysEnum.SUBTOTAL_AMOUNT.value -> {
                    subtotalAmount = value.toFloat()
                }
                AnalyticsKeysEnum.TOTAL_AMOUNT.value -> {
                    totalAmount = value.toFloat()
                }
                AnalyticsKeysEnum.DELIVERY_AMOUNT.value -> {
                    deliveryAmount = value.toFloat()
                }
                AnalyticsKeysEnum.DISCOUNT_AMOUNT.value -> {
                    discountAmount = value.toFloat()
                }
                AnalyticsKeysEnum.COUPON_AMOUNT.value -> {
                    couponAmount = value.toFloat()
                }
                AnalyticsKeysEnum.WALLET_AMOUNT.value -> {
                    walletAmount = value.toFloat()
                }
            }
        }

        map[AnalyticsKeysEnum.TOTAL_AMOUNT] = AnalyticsValue.FloatValue(totalAmount)
        map[AnalyticsKeysEnum.SUBTOTAL_AMOUNT] = AnalyticsValue.FloatValue(subtotalAmount)
        map[AnalyticsKeysEnum.DELIVERY_AMOUNT] = AnalyticsValue.FloatValue(deliveryAmount)
        map[AnalyticsKeysEnum.DISCOUNT_AMOUNT] = AnalyticsValue.FloatValue(abs(discountAmount))
        map[AnalyticsKeysEnum.COUPON_AMOUNT] = AnalyticsValue.FloatValue(abs(couponAmount))
        addWalletAmount(map, walletAmount)
        addCurrency(map)
        map[AnalyticsKeysEnum.PAYMENT_METHOD_ID] = AnalyticsValue.IntValue(order.paymentMethod.id)
        map[AnalyticsKeysEnum.ORDER_STATUS] = AnalyticsValue.StringValue(order.status.text ?: "")
        sendEvent(SegmentEventNameEnum.ORDER_DETAIL_VIEWED, map, from)
    }

    /**
     * Carries fewer keys than the cart events: there is no badge, brand, quantity or discount, and
     * action records whether the alert was added or removed.
     */
    fun trackAvailabilityAlertUpdated(
        sku: Sku,
        from: AnalyticsFrom,
        action: AvailabilityAlertUpdatedActionEnum
    ) {
        val map = LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>()
        map[AnalyticsKeysEnum.SKU_ID] = AnalyticsValue.IntValue(sku.id)

        with(sku.product) {
            addProductId(map, this.id)
            addCategoryId(map, this.category?.id ?: -1)
            addSubcategoryId(map, this.subCategory?.id ?: -1)
        }

        addCountryAndUserIdToMap(map)

        with(sku) {
            addPrice(map, price.price.toFloat())
            addCurrency(map)
        }
        map[AnalyticsKeysEnum.ACTION] = AnalyticsValue.StringValue(action.value)
        sendEvent(SegmentEventNameEnum.AVAILABILITY_ALERT_UPDATED, map, from)
    }


    /**
     * value is the text sent under the action key.
     */
    enum class AvailabilityAlertUpdatedActionEnum(val value: String) {
        REMOVE("Remove"),
        ADD("Add")
    }

    /**
     * value is the text sent under the action key of the update-banner event.
     */
    enum class UpdateBannerClosedAction(val value: String) {
        SKIP("Skip"),
        UPDATE("Update"),
        UPDATE_LATER("Update Later")
    }

    /**
     * Push settings through OneSignal; the suspend methods switch to the main dispatcher before
     * calling it.
     */
    inner class Notification {
        /**
         * Sets the OneSignal user's language to the given identifier, so it can be kept in line
         * with the app language.
         */
        fun syncLanguage(language: LanguageRepository.Language) {
            OneSignal.User.setLanguage(language.identifier)
        }

        /**
         * True only when the system notification permission is granted and the push subscription
         * is opted in; either one alone gives false.
         */
        val isPushEnabled: Boolean
            get() = OneSignal.Notifications.permission && OneSignal.User.pushSubscription.optedIn

        /**
         * fallback is passed straight to OneSignal's permission request as its
         * fallback-to-settings flag.
         */
        suspend fun promptPermission(fallback: Boolean): Boolean {
            // The OneSignal call runs on the main dispatcher, so callers may suspend here from any
            // coroutine context. Gives whether the permission was granted.
            return withContext(Dispatchers.Main) {
                OneSignal.Notifications.requestPermission(fallback)
            }
        }

        /**
         * Runs the opt-in on the main dispatcher, like promptPermission, so any coroutine may call
         * it.
         */
        suspend fun optInPush() {
            withContext(Dispatchers.Main) {
                OneSignal.User.pushSubscription.optIn()
            }
        }

        /**
         * Opting out changes the push subscription only, so isPushEnabled turns false even though
         * the system permission stays granted.
         */
        suspend fun optOutPush() {
            withContext(Dispatchers.Main) {
                OneSignal.User.pushSubscription.optOut()
            }
        }
    }


    /**
     * properties become Adjust callback parameters and partnerParameters become partner
     * parameters, each turned into text the same way sendEvent does. from_page and the revenue
     * with its currency are added last. Within this class, trackOrderCompleted is the only caller.
     */
    private fun sendAdjustEvent(
        eventName: AdjustEventNameEnum,
        properties: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        partnerParameters: LinkedHashMap<AnalyticsKeysEnum, AnalyticsValue>,
        revenue: Double?,
        from: String
    ) {
        run {
            Log.d(
                "Analytics",
                "Adjust: [Name: ${eventName.name}(${eventName.token}), Properties: $properties, revenue:$revenue, partnerParameters:$partnerParameters]"
            )

            val adjustEvent = AdjustEvent(eventName.token)

            properties.forEach { (key, prop) ->
                when (prop) {
                    is AnalyticsValue.IntValue -> {
                        adjustEvent.addCallbackParameter(key.value, prop.value.toString())
                    }

                    is AnalyticsValue.FloatValue -> {
                        adjustEvent.addCallbackParameter(key.value, prop.value.toString())
                    }

                    is AnalyticsValue.BoolValue -> {
                        adjustEvent.addCallbackParameter(key.value, prop.value.toString())
                    }

                    is AnalyticsValue.StringValue -> {
                        adjustEvent.addCallbackParameter(key.value, prop.value)
                    }
                    is AnalyticsValue.ListValue -> {
                        adjustEvent.addCallbackParameter(key.value, prop.value.toString())
                    }
                }
            }

            partnerParameters.forEach { (key, prop) ->
                when (prop) {
                    is AnalyticsValue.IntValue -> {
                        adjustEvent.addPartnerParameter(key.value, prop.value.toString())
                    }

                    is AnalyticsValue.FloatValue -> {
                        adjustEvent.addPartnerParameter(key.value, prop.value.toString())
                    }

                    is AnalyticsValue.BoolValue -> {
                        adjustEvent.addPartnerParameter(key.value, prop.value.toString())
                    }

                    is AnalyticsValue.StringValue -> {
                        adjustEvent.addPartnerParameter(key.value, prop.value)
                    }
                    is AnalyticsValue.ListValue -> {
                        adjustEvent.addPartnerParameter(key.value, prop.value.toString())
                    }
                }
            }

            // Added after both loops, as a callback parameter only; it is not sent as a partner
            // parameter.
            adjustEvent.addCallbackParameter(AnalyticsKeysEnum.FROM_PAGE.value, from)
            revenue?.let {
                // The currency is the current country's ISO code and may be null when no country
                // is set.
                adjustEvent.setRevenue(revenue, countryManager.country?.currencyISO)
            }

            Adjust.trackEvent(adjustEvent)
        }
    }

}
