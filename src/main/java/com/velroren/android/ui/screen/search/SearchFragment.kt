/*
 * Runs the search screen: it builds a SearchView whose positional callbacks mostly call saveTerm
 * first and then search again, open product, category, brand or icon-list screens, or enqueue deep
 * links. The view model is created from the navigation term, the login controller and the Search
 * source, and its uiHome items feed the home adapter once the view exists. A fragment result keyed
 * "barcode" starts a new search tagged with the barcode origin.
 */
package com.velroren.android.ui.screen.search

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import args.SearchFragmentArgs
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.freeShipping.FreeShippingSnackBarController
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.brandDetail.core.BrandDetailScreenArgs
import com.velroren.android.ui.screen.categoryDetail.core.CategoryDetailScreenArgs
import com.velroren.android.ui.screen.iconProductList.core.IconProductListScreenArgs
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import app.navigation2.ActionGlobalBrandDetailFragment
import app.navigation2.ActionGlobalCategoryDetailFragment
import navigation.ActionGlobalNoRequirements
import app.navigation2.IconProductListAction
import app.navigation2.ProductDetailNavAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchFragment : BaseFragmentVMState<SearchView, SearchViewModel>() {

   companion object {

      const val defaultTab = 0
   }

   /**
    * navArgs is read only when viewModel is first accessed, so the fragment arguments must be in
    * place by then; the three parameters are passed in this order.
    */
   override val viewModel: SearchViewModel by viewModel {
      parametersOf(navArgs.args.requirements.term, loginController, source)
   }

   override val stateViewModel: SearchViewModel
      get() = viewModel

   override val source: Source
      get() = Source.Search

   private val analytics: Analytics by inject()
   private val navArgs: SearchFragmentArgs by navArgs()
   private val deepLinkLauncher: DeepLinkLauncher by inject()
   /**
    * Built along with the fragment, but it has no bottom container until onViewCreated assigns the
    * recycler view.
    */
   private val freeShippingController: FreeShippingSnackBarController =
      FreeShippingSnackBarController(this, true)

   override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      // If contentView is null here, bottomContainer is set to null.
      freeShippingController.bottomContainer = contentView?.recyclerView

      val homeItemLiveData = viewModel.uiHome
      // Observing with viewLifecycleOwner ties the observer to the view's lifetime; an update that
      // arrives while contentView is null is dropped rather than stored.
      homeItemLiveData.observe(viewLifecycleOwner) { details ->
         val screen = contentView
         if (screen != null) {
            screen.recyclerView.homeAdapter.setItems(details.items)
         }
      }

      setFragmentResultListener("barcode") { _, bundle ->
         val barcode = bundle.getString("barcode")
         // A result bundle without a "barcode" string triggers no search.
         barcode?.let { viewModel.search(it, Analytics.AnalyticsFrom.Barcode.value) }
      }

   }

   override fun createView(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      savedInstanceState: Bundle?
   ): SearchView {
      // The lambdas are matched to SearchView's constructor by position, so reordering them here
      // or there would route clicks to the wrong handler.
      val view = SearchView(
         requireContext(),
         viewModel.viewModelScope,
         source,
         { viewModel.search(it, Analytics.AnalyticsFrom.SearchBox.value) },
         { _ -> viewModel.saveTerm() },
         {
            viewModel.saveTerm()
            // A button action takes precedence over a "more" action; when both are null the term
            // is still saved but nothing opens.
            val action = it.button?.action ?: it.more?.action
            if (action != null) {
               // header actions containing "clearSearch" reset the search instead of opening a link
               if (action.contains("clearSearch")) {
                  viewModel.requestClear()
               } else {
                  deepLinkLauncher.enqueue(Uri.parse(action), source)
               }
            }
         },
         {
            viewModel.saveTerm()
            val skuId = it.defaultSkuId
            val requirements = ProductDetailScreenArgs.Requirements(it.id, skuId)
            val screenArgs = ProductDetailScreenArgs(source, requirements)
            navigateWithDirection(ProductDetailNavAction(screenArgs))
         },
         {
            viewModel.saveTerm()
            val categoryId = it.id
            // Only the category id is given; the second requirement is left null.
            val requirements = CategoryDetailScreenArgs.Requirements(categoryId, null)
            val screenArgs = CategoryDetailScreenArgs(source, requirements)
            navigateWithDirection(ActionGlobalCategoryDetailFragment(screenArgs))
         },
         {
            viewModel.saveTerm()
            val requirements = BrandDetailScreenArgs.Requirements(it.id)
            val screenArgs = BrandDetailScreenArgs(source, requirements)
            navigateWithDirection(ActionGlobalBrandDetailFragment(screenArgs))
         },
         {
            Log.d(this@SearchFragment.simpleClassName, "onBannerClickListener: $it")
            viewModel.saveTerm()
            // Banner deep links are attributed to Source.Banner instead of the screen's own Search
            // source.
            deepLinkLauncher.enqueue(Uri.parse(it.action), Source.Banner)
         },
         {
            val searchKey = it.name
            // The search box shows the suggestion name before the new search runs, and saveTerm
            // runs only after the search is started, unlike the other handlers. The origin passed
            // to search is null when the suggestion has no event.
            contentView?.overrideSearchKey(searchKey)
            viewModel.search(term = searchKey, from = it.event?.value)
            viewModel.saveTerm()
         },
         {
            // Opens the no-requirements screen, passing only the source.
            navigateWithDirection(ActionGlobalNoRequirements(NoRequirementArgs(source)))
         },
         {
            showSaveToListDialogForProduct(it)
         },
         { sku, quantity ->
            viewModel.saveTerm()
            // Add and remove events are tracked with the Search origin whatever the view's source
            // is.
            analytics.trackSkuAdded(sku, quantity, Analytics.AnalyticsFrom.Search)
         },
         { sku, quantity ->
            viewModel.saveTerm()
            analytics.trackSkuRemoved(sku, quantity, Analytics.AnalyticsFrom.Search)
         },
         {
            viewModel.saveTerm()
            val requirements = IconProductListScreenArgs.Requirements(it.id, it.name)
            val screenArgs = IconProductListScreenArgs(source, requirements)
            navigateWithDirection(IconProductListAction(screenArgs))
         },
         {
            viewModel.saveTerm()
            // Speciality links are attributed to Source.Speciality.
            deepLinkLauncher.enqueue(Uri.parse(it.action), Source.Speciality)
         },
         {
            // Retry does not save the term first.
            viewModel.retry()
         }
      )
      return view
   }

   override fun isViewCached(): Boolean = true
}
