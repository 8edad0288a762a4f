/*
 * When the dialog is shown, sets the bottom sheet to the given height and opens it expanded with
 * no peek and no collapsed state. It then adds a SheetStateCallback that can hold the sheet
 * expanded.
 */
package app.ui.util

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velroren.android.R

class SheetScrollListener(
    val dialog: Dialog,
    val sheetHeight: Int,
    val predicate: (() -> Boolean)?
): DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        // A hard cast, so a missing design_bottom_sheet view throws here.
        val bottomSheet = (dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout)
        val sheetLayoutParams = bottomSheet.layoutParams
        sheetLayoutParams?.let {
            it.height = sheetHeight
        }
        val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Assigning the layout params back makes the new height take effect.
        bottomSheet.layoutParams = sheetLayoutParams
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheetBehavior.peekHeight = 0
        sheetBehavior.skipCollapsed = true

        // Keep the sheet expanded when it is dragged, unless the predicate returns false
        sheetBehavior.addBottomSheetCallback(SheetStateCallback(predicate, sheetBehavior))
    }
}
