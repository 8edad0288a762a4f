package app.alerts

import androidx.fragment.app.Fragment
import ui.base.AlertRenderer

/**
 * The host activity (MainActivity) shows the fragment's alerts.
 */
val Fragment.alertRenderer: AlertRenderer
    get() = requireActivity() as AlertRenderer
