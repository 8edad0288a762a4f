/*
 * When the bottom sheet dialog is shown, finds its sheet view and sets its behavior to expanded
 * with the collapsed state skipped.
 */
package app.ui.util

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.R

class DismissOnHiddenListener(
    dialog: BottomSheetDialog
): DialogInterface.OnShowListener {

    val dialog: Dialog = dialog

    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        // Throws NullPointerException if the dialog has no design_bottom_sheet view or that view
        // is not a FrameLayout, since as? yields null.
        val sheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheetBehavior.skipCollapsed = true
    }
}
