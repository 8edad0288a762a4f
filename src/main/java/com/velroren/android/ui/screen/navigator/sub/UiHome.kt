/*
 * UI-layer models for the home list: UiHome holds an ordered list of UiHomeItem values from a
 * sealed hierarchy. Standalone rows are the spacer, the contact-us card and the update banner.
 * Horizontal sections wrap Home.Item.Horizontal models, and vertical entries wrap
 * Home.Item.EventItem models. Product variants pair their model with UiProduct data that may be
 * null.
 */
package com.velroren.android.ui.screen.navigator.sub

import com.velroren.android.core.inAppUpdate.InAppUpdateState
import com.velroren.android.core.product.UiProduct
import com.velroren.android.entity.model.Home
import kotlinx.coroutines.flow.StateFlow

data class UiHome(
	val items: List<UiHomeItem>,
) {
	sealed class UiHomeItem {
		object Spacer : UiHomeItem()
		
		/**
		 * shouldShow is mutable, and as a data-class property it takes part in equals, so changing
		 * it alters how this item compares. The close lambda is compared by reference.
		 */
		data class ContactUs(
			var shouldShow: Boolean = true,
			val onCloseClickedListener: () -> Unit,
		) : UiHomeItem()
		
		/**
		 * Holding the StateFlow rather than a single state lets the banner follow update progress
		 * after the item is created.
		 */
		data class UpdateBanner(
			val updateStateFlow: StateFlow<InAppUpdateState>,
			val onUpdateClickListener: () -> Unit,
			val onLaterClickListener: () -> Unit,
			val onDontShowClickListener: () -> Unit,
			val onInstallClickListener: () -> Unit,
		) : UiHomeItem()
		
		sealed class HorizontalItem : UiHomeItem() {
			data class Header(val model: Home.Item.Horizontal.Header) : HorizontalItem()
			data class Suggestions(val model: Home.Item.Horizontal.Suggestions) : HorizontalItem()
			data class Slider(val model: Home.Item.Horizontal.Slider) : HorizontalItem()
			data class Shortcuts(val model: Home.Item.Horizontal.Shortcuts) : HorizontalItem()
			data class Icons(val model: Home.Item.Horizontal.Icons) : HorizontalItem()
			/**
			 * Entries may be null, so anything consuming this list must handle a missing
			 * UiProduct.
			 */
			data class Products(
				val model: Home.Item.Horizontal.Products,
				val products: List<UiProduct?>,
			) : HorizontalItem()
			
			data class Brands(val model: Home.Item.Horizontal.Brands) : HorizontalItem()
			data class Categories(val model: Home.Item.Horizontal.Categories) : HorizontalItem()
		}
		
		sealed class VerticalItem : UiHomeItem() {
			data class Product(
				val model: Home.Item.EventItem.Product,
				val uiProduct: UiProduct?,
			) : VerticalItem()
			
			data class Category(val model: Home.Item.EventItem.Category) :
				VerticalItem()
			
			data class Brand(val model: Home.Item.EventItem.Brand) : VerticalItem()
		}
	}
}
