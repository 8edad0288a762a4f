package shortcuts

import app.model.Shortcut
import app.network.repository.FeedbackApi as ShortcutRepository
import app.paging.model.ModelPagingSource

class ShortcutPagingSource(
    private val shortcutRepository: ShortcutRepository,
) : ModelPagingSource<Shortcut>() {

    /**
     * Each page is the shortcut list that starts at the given cursor.
     */
    override suspend fun fetchPage(cursor: String?) = shortcutRepository.shortcut(cursor)

}
