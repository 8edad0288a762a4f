package ui.notify

import app.network.repository.NotifyApi
import app.paging.model.ModelPagingSource
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Notify
import app.result.ApiResult

class NotifyRemoteSource(private val repository: NotifyApi) : ModelPagingSource<Notify>() {
    /**
     * The cursor is passed through unchanged, including null; failures arrive inside the ApiResult.
     */
    override suspend fun fetchPage(cursor: String?): ApiResult<ItemContainer<Notify>> {
        return repository.fetchNotifications(cursor)
    }
}
