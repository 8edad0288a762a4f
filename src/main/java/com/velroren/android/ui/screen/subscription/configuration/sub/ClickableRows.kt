package com.velroren.android.ui.screen.subscription.configuration.sub

import android.widget.LinearLayout
import app.ui.ActionRowLayout
import com.velroren.nzcodebase.ui.LinearParams

/** Adds a row (see ActionRowLayout.addRow): a tap selects it and runs onClick. */
fun ActionRowLayout.addClickableRow(child: LinearLayout, layoutParams: LinearParams, onClick: () -> Unit) =
    addRow(child, layoutParams) { onClick() }
