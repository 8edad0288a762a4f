/*
 * Builds a paged stream of categories from CategoryDataSource over the category API. The stream is
 * exposed as LiveData and cached in the view model's scope. The view model also holds the
 * screen-view tracking flag.
 */
package com.velroren.android.ui.screen.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.network.repository.CategoryApi
import app.ui.categories.CategoryDataSource
import com.velroren.android.entity.model.Category
import pagingconfig.DefaultPagingConfig
import ui.base.StageStateViewModel

class CategoriesViewModel(private val categoryRepository: CategoryApi) : StageStateViewModel() {

    var viewTracked = false

    val categories: LiveData<PagingData<Category.WithMedia>> = Pager(
        DefaultPagingConfig()
    ) {
        // Pager calls this factory again on each invalidation, so every refresh gets a new data
        // source.
        CategoryDataSource(categoryRepository)
    }.flow.asLiveData().cachedIn(viewModelScope)

}
