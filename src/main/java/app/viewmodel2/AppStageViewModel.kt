package app.viewmodel2

import app.codec.GsonWrapper
import com.velroren.android.core.appStage.AppStageManager
import ui.base.BaseStageViewModel

/**
 * lastExternalSource is the raw JSON content handed to the screen and may be null.
 */
class AppStageViewModel(
    val appStageManager: AppStageManager,
    private val gsonWrapper: GsonWrapper,
    private val lastExternalSource: String?,
) : BaseStageViewModel() {

    /**
     * The content parsed as T, or null when there is none or it does not parse.
     */
    inline fun <reified T> tryParseStage(): T? = parseStage(T::class.java)

    fun <T> parseStage(type: Class<T>): T? =
        lastExternalSource?.let { runCatching { gsonWrapper.gson.fromJson(it, type) }.getOrNull() }
}
