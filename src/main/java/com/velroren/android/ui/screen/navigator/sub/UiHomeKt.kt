/*
 * Converts a domain Home into the UI list model and later pushes notify updates into its products.
 * toUIHome puts an optional update banner first and an optional contact-us prompt second. It then
 * adds one UI item per home item, in order, and converts products with the locale and notify
 * callback. bindProducts walks the finished list and applies a SkuNotifier change to every
 * UiProduct it holds.
 */
@file:JvmName("UiHomeKt")

package com.velroren.android.ui.screen.navigator.sub

import com.velroren.android.core.inAppUpdate.CheckUpdateManager
import com.velroren.android.core.product.applyNotifyUpdate
import com.velroren.android.core.product.toUiProduct
import com.velroren.android.entity.model.Home
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.screen.navigator.sub.UiHome.UiHomeItem
import locale.AppLocale
import app.notify.SkuNotifier
import app.prefs.PrefsHolder

fun Home.toUIHome(
    currentAppLocale: AppLocale,
    m: CheckUpdateManager?,
    prefsHolder: PrefsHolder?,
    onNotifyChange: (Sku, Boolean, (Boolean) -> Unit) -> Unit,
): UiHome {

    val items = arrayListOf<UiHomeItem>()
    // A null manager means no update banner. Each banner button forwards directly to the matching
    // manager call.
    if (m != null) {
        items.add(
            UiHomeItem.UpdateBanner(
                updateStateFlow = m.uiStateFlow,
                onUpdateClickListener = { m.startUpdate() },
                onLaterClickListener = { m.later() },
                onDontShowClickListener = { m.neverShowAgain() },
                onInstallClickListener = { m.installUpdate() }),
        )
    }
    // The prompt appears only when the preference is exactly true, so a null holder hides it.
    if (prefsHolder?.contactUsPromptShow == true) {
        // Closing clears the flag for later toUIHome calls only; the item stays in this UiHome.
        items.add(
            UiHomeItem.ContactUs(
                onCloseClickedListener = {
                    prefsHolder.contactUsPromptShow = false
                },
            ),
        )
    }
    // This when is used as a value with no else, so a new Home.Item subtype will not compile until
    // it gets a branch here.
    val itemsList = this.items.map { item ->
        when (item) {
            is Home.Item.EventItem.Brand -> {
                UiHomeItem.VerticalItem.Brand(item)
            }

            is Home.Item.EventItem.Category -> {
                UiHomeItem.VerticalItem.Category(item)
            }

            is Home.Item.EventItem.Product -> {
                UiHomeItem.VerticalItem.Product(item, item.item.toUiProduct(currentAppLocale, onNotifyChange))
            }

            is Home.Item.Horizontal.Header -> {
                UiHomeItem.HorizontalItem.Header(item)
            }

            is Home.Item.Horizontal.Categories -> {
                UiHomeItem.HorizontalItem.Categories(item)
            }

            is Home.Item.Horizontal.Products -> {
                val uiProducts = item.items.map { prod -> prod.toUiProduct(currentAppLocale, onNotifyChange) }
                UiHomeItem.HorizontalItem.Products(item, uiProducts)
            }

            is Home.Item.Horizontal.Brands -> {
                UiHomeItem.HorizontalItem.Brands(item)
            }

            is Home.Item.Horizontal.Icons -> {
                UiHomeItem.HorizontalItem.Icons(item)
            }

            is Home.Item.Horizontal.Slider -> {
                UiHomeItem.HorizontalItem.Slider(item)
            }

            is Home.Item.Horizontal.Suggestions -> {
                UiHomeItem.HorizontalItem.Suggestions(item)
            }

            is Home.Item.Horizontal.Shortcuts -> {
                UiHomeItem.HorizontalItem.Shortcuts(item)
            }

            Home.Item.Empty -> {
                UiHomeItem.Spacer
            }
        }
    }
    // Home rows follow the fixed entries. With a banner, the prompt and three home items, the list
    // has five entries.
    items.addAll(itemsList)
    return UiHome(items)
}

/**
 * Only HorizontalItem.Products rows and VerticalItem.Product entries carry UiProducts. A new
 * item kind holding products must be added here, or it won't get notify updates.
 */
fun UiHome.bindProducts(notifyChange: SkuNotifier.NotifyChange) {
    items.forEach { item ->
        if (item is UiHomeItem.HorizontalItem.Products) {
            item.products.forEach {
                // Null entries in a row are skipped by the safe call.
                it?.applyNotifyUpdate(notifyChange)
            }
        } else if (item is UiHomeItem.VerticalItem.Product) {
            item.uiProduct?.applyNotifyUpdate(notifyChange)
        }
    }
}
