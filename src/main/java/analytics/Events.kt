package analytics

import androidx.fragment.app.Fragment
import com.segment.analytics.Analytics

/** Sends an event of this name, with no properties, to Segment (as Analytics sends its own events). */
fun Fragment.logEvent(name: String) {
    Analytics.with(requireContext()).track(name)
}

fun Fragment.trackEvent(name: String) = logEvent(name)
