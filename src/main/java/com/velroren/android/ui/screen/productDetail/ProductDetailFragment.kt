package com.velroren.android.ui.screen.productDetail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import com.google.android.flexbox.FlexboxLayout
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.freeShipping.FreeShippingSnackBarController
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.brandDetail.core.BrandDetailScreenArgs
import com.velroren.android.ui.screen.categoryDetail.core.CategoryDetailScreenArgs
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.android.ui.screen.productDetail.imageZoom.ImageZoomDialog
import com.velroren.nzcodebase.ui.LinearParams
import app.localization2.AppColors
import dimens.Dimens
import app.navigation2.ActionGlobalBrandDetailFragment
import app.navigation2.ActionGlobalCategoryDetailFragment
import app.navigation2.ProductDetailNavAction
import drawable.DrawableBuilder
import host.ProductDetailHost
import kotlinx.coroutines.cancel
import app.ui.listener.ModelClickDispatcher
import app.ui.listener.ViewClickHandler
import app.ui2.MarginUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.productdetail.ProductDetailDismissListener
import app.productdetail.ProductDetailFragmentArgs
import app.productdetail.ProductDetailVisibilityDismissListener
import app.productinfo.ProductInfoBottomSheet
import app.product.view.TagListView
import app.ui.ext.setTextColorValue
import androidx.core.graphics.ColorUtils
import styling.ViewStyler

class ProductDetailFragment : BaseFragmentVMState(), ProductDetailHost {

	override val source: Source = Source.ProductDetail

	/**
	 * The factory reads navArgsLazy only when viewModel is first accessed, by which time the
	 * later-declared navArgsLazy property is initialised.
	 */
	override val viewModel: ProductDetailViewModel by viewModel {
		parametersOf(
			navArgsLazy.value.screenArgs,
			screenContext(),
			Source.ProductDetail
		)
	}

	private val analytics: Analytics by inject()

	private val freeShippingSnackBarController = FreeShippingSnackBarController(this, true)

	private val navArgsLazy = navArgs<ProductDetailFragmentArgs>()
	private var optionsDialog: ProductInfoBottomSheet? = null
	private var imageZoomDialog: ImageZoomDialog? = null

	/**
	 * Teardown runs before super.onDestroyView() while contentView is still attached. The fragment
	 * can outlive its view, so the carousel, the page callback, the SKU listener and the
	 * add-to-cart coroutines are released here.
	 */
	override fun onDestroyView() {
		val contentView = contentView as ProductDetailView?
		if (contentView != null) {
			contentView.carouselView.release()
			val pageIndicator = contentView.pageIndicator
			// Unregistering the callback and clearing viewPager drops the indicator's link to the
			// pager, so the destroyed view is not held.
			pageIndicator.viewPager?.unregisterOnPageChangeCallback(pageIndicator.pageChangeCallback)
			pageIndicator.viewPager = null
			val addToCartView = contentView.addToCartView
			addToCartView.uiSku?.listener = null
			// This scope belongs to the add-to-cart view, not to the view model, so cancelling it
			// leaves viewModelScope running.
			addToCartView.coroutineScope.cancel()
		}
		super.onDestroyView()
	}

	override fun onScreenExit() {
		// A result is sent only when this screen was opened from a product list. Other sources get
		// nothing back.
		if (navArgsLazy.value.screenArgs.source is Source.NorbeVik) {
			ViewStyler.sendResult(
				bundleOf("product_list_status" to true),
				this,
				"product_list_status"
			)
		}
	}

	override fun isTopLevel(): Boolean = true

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val addToCartView = (contentView as ProductDetailView?)?.addToCartView
		freeShippingSnackBarController.anchorView = addToCartView
		// A snackbar kept from an earlier view would stay anchored to the old add-to-cart view, so
		// it is re-anchored to the new one.
		freeShippingSnackBarController.snackBar?.setAnchorView(addToCartView)
		freeShippingSnackBarController.bottomContainer =
			((contentView as ProductDetailView?)?.scrollView)
		// The observer can fire many times for the same view. Every block below resets its view
		// state rather than adding to it.
		viewModel.productLiveData.observe(viewLifecycleOwner) { product ->
			val contentView = contentView as ProductDetailView?
			if (contentView != null) {
				val detail = product.detailModel
				contentView.actionBar.setTitle(detail.name)
				contentView.imageGallery.bind(product)

				val badgeView = contentView.badgeView
				val badge = detail.badge
				badgeView.visibility = if (badge != null) View.VISIBLE else View.GONE
				if (badge != null) {
					badgeView.text = badge.text
					// Color.parseColor throws IllegalArgumentException on a string it cannot
					// parse, for example "#12" or an empty color.
					val badgeColor = Color.parseColor(badge.color)
					badgeView.setTextColorValue(
						if (ColorUtils.calculateLuminance(badgeColor) > 0.5) AppColors.TabColors.TAB_FILL else AppColors.TabColors.TAB_WHITE
					)
					val drawableBuilder = DrawableBuilder(badgeView.context)
					drawableBuilder.roundCorners()
					drawableBuilder.properties.solidColor = badgeColor
					badgeView.background = drawableBuilder.build()
				}

				val infoButton = contentView.infoButton
				infoButton.setOnClickListener(ViewClickHandler(infoButton, 2, product))
				val moreInfoButton = contentView.moreInfoButton
				moreInfoButton.setOnClickListener(ViewClickHandler(moreInfoButton, 3, product))

				val brandView = contentView.brandView
				brandView.visibility = if (detail.brand != null) View.VISIBLE else View.GONE
				brandView.text = detail.brand?.name
				brandView.setOnClickListener(ModelClickDispatcher(product, 1, brandView))

				contentView.titleView.text = detail.name
				contentView.summaryView.bind(product)

				val noticeView = contentView.noticeView
				val notice = detail.notice
				// Visibility uses isNullOrBlank but the text is set on non-null. A blank notice is
				// assigned but stays hidden.
				noticeView.visibility = if (!notice.isNullOrBlank()) View.VISIBLE else View.GONE
				if (notice != null) {
					noticeView.text = notice
				}

				val disclaimerView = contentView.disclaimerView
				val disclaimer = detail.disclaimer
				disclaimerView.visibility = if (!disclaimer.isNullOrBlank()) View.VISIBLE else View.GONE
				if (disclaimer != null) {
					disclaimerView.text = disclaimer
				}

				val featuresView = contentView.featuresView
				val tagListView = featuresView.tagListView
				// Without this clear, each new emission would append a second set of feature tags.
				tagListView.removeAllViews()
				for (icon in detail.featureIcons) {
					val itemView = TagListView.ItemView(tagListView.context)
					val iconSize = itemView.iconSize
					val iconName = icon.iconName
					if (iconName != null) {
						val iconView = itemView.iconView
						iconView.setIcon(iconName)
						// An icon with both iconName and image gets two square iconSize views,
						// then the text with an 8dp start margin.
						itemView.addView(iconView, LinearParams(iconSize, iconSize))
					}
					val image = icon.image
					if (image != null) {
						val imageView = itemView.imageView
						imageView.setImage(image)
						itemView.addView(imageView, LinearParams(iconSize, iconSize))
					}
					val textView = itemView.textView
					textView.text = icon.text
					val textParams = LinearParams.wrapContent()
					MarginUtils.setMargins(textParams, Dimens.dp(8), 0, 0, 0)
					itemView.addView(textView, textParams)
					val itemSize = tagListView.config.itemSize
					val itemParams = FlexboxLayout.LayoutParams(itemSize.width, itemSize.height)
					MarginUtils.setMargins(itemParams, 0, Dimens.dp(12), 0, 0)
					tagListView.addView(itemView, itemParams)
				}
				featuresView.textView.text = detail.featuresText

				val relatedSection = contentView.relatedSection
				val relatedProducts = product.relatedProducts
				// The section shows whenever relatedProducts is non-null. If its products list is
				// null, the adapter keeps its previous items.
				relatedSection.visibility = if (relatedProducts != null) View.VISIBLE else View.GONE
				relatedSection.titleView.text = relatedProducts?.title
				if (relatedProducts != null) {
					val products = relatedProducts.products
					if (products != null) {
						relatedSection.carousel.productAdapter.setItems(products)
					}
				}

				contentView.showSkus(product.skus, false)
			}
		}
	}

	override fun onCreateRootView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View = ProductDetailView(
		context = requireContext(),
		coroutineScope = viewModel.viewModelScope,
		overlayContainer = requireActivity().window.decorView as ViewGroup,
		Source.ProductDetail,
		{
			// A related product opens as a new detail screen on top of this one, not in place.
			navigateToSameProduct(it.id)
		}, { product ->
			val context = requireContext()
			val title = product.detailModel.name
			val textToShare = product.detailModel.share
			val sendIntent = Intent().apply {
				action = Intent.ACTION_SEND
				putExtra(Intent.EXTRA_TEXT, textToShare)
				type = "text/plain"
			}
			val shareIntent = Intent.createChooser(sendIntent, title)
			context.startActivity(shareIntent)
		},
		{
			onProductAction(it)
		},
		{
			// At most one options sheet is open at a time. dismissDialogs() clears the field so a
			// later tap can open it again.
			if (optionsDialog == null) {
				optionsDialog = ProductInfoBottomSheet(
					requireContext(),
					it,
					viewModel.cartManager.getSkuCount(it.detailedModel),
					false
				).also {
					it.setOnDismissListener(ProductDetailDismissListener(this))
				}
				optionsDialog?.show()
			}
		},
		onAddedToCart = { sku, quantity ->
			analytics.trackSkuAdded(
				sku,
				quantity,
				Analytics.AnalyticsFrom.ProductDetail
			)
		},
		onRemovedFromCart = { sku, quantity ->
			analytics.trackSkuRemoved(
				sku,
				quantity,
				Analytics.AnalyticsFrom.ProductDetail
			)
		},
		zoomClickListener = { zoomImageBitmap, setVisibilityOfView ->
			if (imageZoomDialog == null) {
				// The caller's view is hidden while zoomed. The dismiss listener receives
				// setVisibilityOfView so it can be shown again.
				setVisibilityOfView(false)
				imageZoomDialog = ImageZoomDialog(requireContext(), zoomImageBitmap).also {
					it.setOnDismissListener(
						ProductDetailVisibilityDismissListener(
							this,
							setVisibilityOfView
						)
					)
				}
				imageZoomDialog?.show()
			}
		},
		subCategoryClick = { category, subcategory ->
			navigateWithDirection(
				ActionGlobalCategoryDetailFragment(
					CategoryDetailScreenArgs(
						Source.ProductDetail,
						CategoryDetailScreenArgs.Requirements(
							category.id,
							subcategory.id
						)
					)
				)
			)
		},
		categoryClick = {
			navigateWithDirection(
				ActionGlobalCategoryDetailFragment(
					CategoryDetailScreenArgs(
						Source.ProductDetail,
						CategoryDetailScreenArgs.Requirements(
							it.id,
							null
						)
					)
				)
			)
		},
		brandClick = {
			navigateWithDirection(
				ActionGlobalBrandDetailFragment(
					BrandDetailScreenArgs(
						Source.ProductDetail,
						BrandDetailScreenArgs.Requirements(it.id)
					)
				)
			)
		},
		retry = viewModel::requestProductDetail
	)

	/**
	 * Each reference is nulled after dismissal, because a non-null field blocks the next open.
	 */
	override fun dismissDialogs() {
		optionsDialog?.dismiss()
		optionsDialog = null
		imageZoomDialog?.dismiss()
		imageZoomDialog = null
	}

	private fun navigateToSameProduct(productId: Int) {
		navigateWithDirection(
			ProductDetailNavAction(
				ProductDetailScreenArgs(
					source = Source.ProductDetail,
					requirements = ProductDetailScreenArgs.Requirements(productId)
				)
			)
		)
	}

}
