/*
 * Turns a String-cursor page fetch into a Paging source. Subclasses supply fetchPage for one page
 * and toLoadResult to map its response into a page. load maps each ApiResult case to a LoadResult,
 * and every non-Data case becomes an Error that carries a PagingExceptions type.
 */
package com.velroren.android.ui.common.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.result.ApiResult
import entity.Entity

abstract class BasePagingSource<Response : Entity, Model : Entity> :
    PagingSource<String, Model>() {

    protected abstract suspend fun fetchPage(cursor: String?): ApiResult<Response>

    protected abstract fun toLoadResult(entity: Response): LoadResult.Page<String, Model>

    override val keyReuseSupported: Boolean = true

    /**
     * Returning null makes each refresh load again from a null cursor, that is, from the first
     * page.
     */
    override fun getRefreshKey(state: PagingState<String, Model>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Model> {
        val key = params.key
        val result = fetchPage(key)
        return when (result) {
            is ApiResult.Empty -> LoadResult.Error(PagingExceptions.EmptyException())

            is ApiResult.Data -> {
                toLoadResult(result.data)
            }

            is ApiResult.ApiError -> {
                when (result.code) {
                    // A 410 code also invalidates this source so that Paging makes a new one, but
                    // this load still returns the Error.
                    410 -> invalidate()
                }
                LoadResult.Error(PagingExceptions.ApiErrorException(result.message))
            }

            is ApiResult.NetworkError -> LoadResult.Error(PagingExceptions.NetworkErrorException())
        }
    }
}
