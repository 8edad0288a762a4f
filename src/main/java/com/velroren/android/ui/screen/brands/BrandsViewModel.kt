/*
 * Supplies paged brand data, ten items per page, from a BrandSearchSource built over the brand
 * API. It also holds the brandsLoaded flag that the fragment uses to send its analytics event
 * once.
 */
package com.velroren.android.ui.screen.brands

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.brand.BrandSearchSource
import app.network.repository.BrandApi
import ui.base.StageStateViewModel

class BrandsViewModel(
    private val brandRepository: BrandApi
) : StageStateViewModel() {

    var brandsLoaded: Boolean = false

    val brands = Pager(PagingConfig(pageSize = 10)) {
        BrandSearchSource(brandRepository)
    }.flow.asLiveData()
        .cachedIn(viewModelScope)

}
