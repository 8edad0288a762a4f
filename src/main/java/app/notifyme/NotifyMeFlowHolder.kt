package app.notifyme

import app.notify.NotifyMeChangeEmitter

class NotifyMeFlowHolder(notifyMeChangeEmitter: NotifyMeChangeEmitter) {

    /**
     * Read once when the holder is built; later calls return that same object.
     */
    val flow = notifyMeChangeEmitter.flow
}
