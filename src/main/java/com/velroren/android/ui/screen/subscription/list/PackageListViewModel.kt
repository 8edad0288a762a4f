/*
 * A view model that builds the paged package stream the fragment observes. Each time the Pager
 * needs a source, it creates a new PackageDataSource and stores it in pagingSource, so the
 * fragment can invalidate it when the area changes. Every Package is turned into a list item with
 * a price formatted for the app locale. A single Header is placed ahead of the packages, and the
 * result is cached in viewModelScope.
 */
package com.velroren.android.ui.screen.subscription.list

import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.insertHeaderItem
import androidx.paging.cachedIn
import androidx.paging.map
import com.velroren.android.entity.model.Area
import com.velroren.android.ui.screen.subscription.list.core.UIPackage
import app.country.manager.LocationStore
import app.ui.subscription.PackageListItem
import com.velroren.android.entity.model.Package
import locale.GetCurrentAppLocaleUseCase
import pricing.toUiPrice
import app.network.repository.PackageApi
import app.ui.subscription.PackageDataSource
import ui.base.StageStateViewModel

class PackageListViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    val packageRepository: PackageApi,
    val countryManager: LocationStore,
) : StageStateViewModel() {

    /**
     * Holds only the most recently created source, since each new source overwrites it.
     */
    var pagingSource: PackageDataSource? = null

    val appLocale = getCurrentAppLocaleUseCase.execute()

    /**
     * Starts as the area at construction time. The fragment compares it with the store's current
     * area on every view creation.
     */
    var area: Area? = countryManager.area

    val packageLivedata = Pager(
        PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            PackageDataSource(packageRepository).also {
                pagingSource = it
            }
        }
    ).flow
        .asLiveData()
        .map { pagingData ->
            pagingData.map<Package, PackageListItem> {
                    // Every package is wrapped as a PackageItem, and its price is converted with
                    // the locale read once at construction.
                    PackageListItem.PackageItem(UIPackage(it, it.price.toUiPrice(appLocale, 1)))
                }.insertHeaderItem(
                item = PackageListItem.Header
            )
        }.cachedIn(viewModelScope)
}
