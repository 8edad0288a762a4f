package ui.notify

import app.network.repository.NotifyApi
import app.paging.model.ModelPagingSource

class NotifyRemoteSource(private val repository: NotifyApi) : ModelPagingSource() {
    /**
     * The key is passed through unchanged, including null; failures arrive inside the Result.
     */
    override suspend fun fetchPage(key: String?): Result<List<*>?> {
        return repository.fetchNotifications(key)
    }
}
