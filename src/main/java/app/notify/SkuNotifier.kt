package app.notify

import app.flow.FlowUtils
import com.velroren.android.entity.model.Sku

class SkuNotifier {
    data class NotifyChange(val sku: Sku, val willNotify: Boolean)

    /**
     * null means no change has been published yet.
     */
    val notifyState = FlowUtils.mutableStateFlow<NotifyChange?>(
        initialValue = null
    )

    val notifications = notifyState
}
