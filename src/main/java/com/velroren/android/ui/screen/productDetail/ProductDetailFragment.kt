/*
 * Shows one product's detail screen and connects the view's user actions to sharing, dialogs,
 * analytics and navigation. The view model is built from the navigation arguments, the login
 * controller and the ProductDetail source. createView supplies ProductDetailView with callbacks,
 * and onViewCreated pushes each product from the view model's LiveData into that view. The options
 * sheet and the zoom dialog are kept in nullable fields, so at most one of each is open.
 * dismissDialogs clears both fields, and view teardown calls it.
 */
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
import app.navigation2.ActionGlobalBrandDetailFragment
import app.navigation2.ActionGlobalCategoryDetailFragment
import app.navigation2.ProductDetailNavAction
import drawable.DrawableBuilder
import host.ProductDetailHost
import kotlinx.coroutines.cancel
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

class ProductDetailFragment : BaseFragmentVMState<ProductDetailView, ProductDetailViewModel>(), ProductDetailHost {

	override val source: Source = Source.ProductDetail

	/**
	 * The Koin delegate is lazy, so this block runs on first access, by which time navArgsLazy
	 * below has been assigned.
	 */
	override val viewModel: ProductDetailViewModel by viewModel {
		parametersOf(
			navArgsLazy.value.screenArgs,
			loginController,
			Source.ProductDetail
		)
	}

	override val stateViewModel: ProductDetailViewModel
		get() = viewModel

	private val analytics: Analytics by inject()

	/**
	 * Created with the fragment, but its anchor and bottom container are only set in
	 * onViewCreated, once the content view exists.
	 */
	private val freeShippingSnackBarController = FreeShippingSnackBarController(this, true)

	private val navArgsLazy = navArgs<ProductDetailFragmentArgs>()
	/**
	 * Non-null while the sheet is open, which blocks a second sheet from opening; dismissDialogs
	 * resets it to null.
	 */
	var optionsDialog: ProductInfoBottomSheet? = null
	var imageZoomDialog: ImageZoomDialog? = null

	/**
	 * Teardown runs while contentView is still attached. The fragment can outlive its view, so the
	 * page indicator's pager link and the open dialogs are released here.
	 */
	override fun onViewCleanup() {
		contentView?.dotsIndicator?.viewPager = null
		dismissDialogs()
	}

	override fun onScreenExit() {
		// Only when the screen was opened from the NorbeVik source is a result sent back, a bundle
		// holding true under "product_list_status".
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
		// The snackbar sits above the add-to-cart view, and a snackbar that already exists is
		// re-anchored to the new view as well.
		val addToCartView = contentView?.addToCartView
		freeShippingSnackBarController.anchorView = addToCartView
		freeShippingSnackBarController.snackBar?.setAnchorView(addToCartView)
		freeShippingSnackBarController.bottomContainer =
			contentView?.scrollView
		// The observer can fire many times for the same view. bindProduct resets the view
		// state rather than adding to it.
		viewModel.productLiveData.observe(viewLifecycleOwner) { product ->
			contentView?.bindProduct(product)
		}
	}

	/**
	 * The overlay container is the window's decor view, so overlays from the view can cover the
	 * whole activity. The unnamed lambdas follow the constructor's parameter order: product click,
	 * share, save to list, then options.
	 */
	override fun createView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): ProductDetailView = ProductDetailView(
		context = requireContext(),
		coroutineScope = viewModel.viewModelScope,
		overlayContainer = requireActivity().window.decorView as ViewGroup,
		Source.ProductDetail,
		{
			// A clicked product opens a new detail destination for its id; this screen is not
			// rebound.
			navigateToSameProduct(it.id)
		}, { product ->
			val context = requireContext()
			val title = product.detailModel.name
			val textToShare = product.detailModel.share
			// A plain-text ACTION_SEND carries the product's share text, and the chooser is titled
			// with the product name.
			val sendIntent = Intent().apply {
				action = Intent.ACTION_SEND
				putExtra(Intent.EXTRA_TEXT, textToShare)
				type = "text/plain"
			}
			val shareIntent = Intent.createChooser(sendIntent, title)
			context.startActivity(shareIntent)
		},
		{
			showSaveToListDialogForProduct(it)
		},
		{
			if (optionsDialog == null) {
				// The sku count is read from the cart once, when the sheet opens, and passed in as
				// a fixed value.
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
				// The source view is hidden before the dialog opens, and the same visibility
				// callback is handed to the dismiss listener.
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
		retryAction = viewModel::requestProductDetail
	)

	/**
	 * Both fields are nulled after dismissing, so the null checks in the click callbacks allow a
	 * new dialog to open next time.
	 */
	override fun dismissDialogs() {
		optionsDialog?.dismiss()
		optionsDialog = null
		imageZoomDialog?.dismiss()
		imageZoomDialog = null
	}

	/**
	 * Goes to the ProductDetail destination again with ProductDetail as the source and only the
	 * product id in the requirements.
	 */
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
