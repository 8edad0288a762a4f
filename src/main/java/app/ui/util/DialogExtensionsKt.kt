package app.ui.util

import android.app.Dialog

/**
 * This method attaches an OnShowListener to the dialog. Once the dialog appears, the listener
 * modifies the bottom sheet parameters and attaches a custom state callback.
 */
fun Dialog.setScrollBehavior(sheetHeight: Int, predicate: (() -> Boolean)?) {
    // This replaces any OnShowListener already set on the dialog.
    setOnShowListener(SheetScrollListener(this, sheetHeight, predicate))
}

@JvmName("setScrollBehaviorOf")
fun setScrollBehavior(dialog: Dialog, sheetHeight: Int, predicate: (() -> Boolean)?) =
    dialog.setScrollBehavior(sheetHeight, predicate)
