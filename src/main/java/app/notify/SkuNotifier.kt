/*
 * Holds the latest SKU notify change, null until set; notifications is that same mutable flow.
 */
package app.notify

import kotlinx.coroutines.flow.MutableStateFlow
import com.velroren.android.entity.model.Sku

class SkuNotifier {
    data class NotifyChange(val sku: Sku, val willNotify: Boolean)

    val notifyState = MutableStateFlow<NotifyChange?>(null)

    val notifications = notifyState
}
