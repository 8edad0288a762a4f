package com.velroren.android.core.analytics

import com.velroren.android.ui.screen.Source

/**
 * The analytics page name for the screen a user came from. Screens with no page of their own, and
 * a missing source, count as Home.
 */
object SourceAnalytics {
    fun toAnalyticsFrom(source: Source?): Analytics.AnalyticsFrom = when (source) {
        Source.Search, Source.ProductSearch -> Analytics.AnalyticsFrom.Search
        Source.ScanBarcode -> Analytics.AnalyticsFrom.Barcode
        Source.ProductDetail, Source.ProductSummaryDialog -> Analytics.AnalyticsFrom.ProductDetail
        Source.Cart, Source.CartChangeDialog -> Analytics.AnalyticsFrom.Cart
        Source.Banner, is Source.HomeHeader -> Analytics.AnalyticsFrom.Banner
        Source.OrderDetail -> Analytics.AnalyticsFrom.OrderDetail
        Source.OrderList -> Analytics.AnalyticsFrom.OrderList
        Source.MyList, Source.NorbeVik -> Analytics.AnalyticsFrom.MyList
        Source.NotifyMeList -> Analytics.AnalyticsFrom.NotifyList
        Source.Menu -> Analytics.AnalyticsFrom.Menu
        Source.CategoryDetail -> Analytics.AnalyticsFrom.Category
        Source.Categories -> Analytics.AnalyticsFrom.Categories
        Source.WalletBalance, Source.WalletHistory, Source.WalletNavigator, Source.WalletPayment -> Analytics.AnalyticsFrom.Wallet
        Source.Speciality -> Analytics.AnalyticsFrom.Specialty
        Source.BrandDetail -> Analytics.AnalyticsFrom.Brand
        Source.Brands -> Analytics.AnalyticsFrom.Brands
        is Source.Deeplink, is Source.SwitchCountryDialog -> Analytics.AnalyticsFrom.Deeplink
        Source.Setting -> Analytics.AnalyticsFrom.Setting
        Source.CollectionDetail -> Analytics.AnalyticsFrom.Collection
        Source.Shortcuts -> Analytics.AnalyticsFrom.AllIcons
        Source.Checkout, Source.SubscriptionCheckout -> Analytics.AnalyticsFrom.Checkout
        is Source.IconsProductList -> Analytics.AnalyticsFrom.IconPage(source.name)
        else -> Analytics.AnalyticsFrom.Home
    }
}

fun Source?.toAnalyticsFrom(): Analytics.AnalyticsFrom = SourceAnalytics.toAnalyticsFrom(this)

/** The same as [toAnalyticsFrom]. */
fun Source?.fromSource(): Analytics.AnalyticsFrom = toAnalyticsFrom()
