/*
 * Exposes a SkuNotifier's notifications stream as the flow property.
 */
package app.notifyme

import app.notify.SkuNotifier

class NotifyMeFlowHolder(notifyMeChangeEmitter: SkuNotifier) {

    val flow = notifyMeChangeEmitter.notifications
}
