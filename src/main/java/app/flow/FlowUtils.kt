package app.flow

import com.segment.analytics.Analytics
import app.core.BaseApplication

/** Analytics events sent by name from the subscription flow. */
object FlowUtils {
    /** Sends an event of this name, with no properties, to Segment. */
    fun track(name: String) {
        Analytics.with(BaseApplication.appContext).track(name)
    }
}
