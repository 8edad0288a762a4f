package com.velroren.android.ui.screen.subscription.detail

import android.widget.LinearLayout
import app.ui.ActionRowLayout
import com.velroren.nzcodebase.ui.LinearParams

/** Adds a chip as a row of the layout (see ActionRowLayout.addRow): a tap selects it and runs onClick. */
fun ActionRowLayout.addChip(chip: LinearLayout, mParams: LinearParams, onClick: () -> Unit) =
    addRow(chip, mParams) { onClick() }
