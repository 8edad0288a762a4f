/*
 * Bottom sheet callback that snaps the sheet back to expanded whenever a drag starts, unless a
 * predicate is given and returns false; slide offsets are ignored.
 */
package app.ui.util

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback(
    val predicate: (() -> Boolean)?,
    val behavior: BottomSheetBehavior<FrameLayout>
): BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(view: View, i: Int) {
        if (i == BottomSheetBehavior.STATE_DRAGGING) {
            if (predicate == null || predicate.invoke()) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onSlide(view: View, slideOffset: Float) {
    }
}
