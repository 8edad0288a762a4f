package app.ui

import android.widget.LinearLayout
import com.velroren.nzcodebase.ui.LinearParams

/** Adds a row whose tap selects it and calls [onClick] (see [ActionRowLayout.addRow]). */
fun ActionRowLayout.addClickableRow(view: LinearLayout, params: LinearParams, onClick: () -> Unit) =
    addRow(view, params) { onClick() }
