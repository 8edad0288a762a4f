/*
 * Waits until the controller's bottom container is shown, updates the snack bar with status once
 * through the shared isShown flag, then unregisters a layout listener.
 */
package ui.freeshipping

import android.view.ViewTreeObserver
import com.velroren.android.core.freeShipping.FreeShippingSnackBarController
import com.velroren.android.ui.screen.freeShipping.FreeShippingViewModel
import kotlin.jvm.internal.Ref

class FreeShippingLayoutListener(
    val controller: FreeShippingSnackBarController,
    val isShown: Ref.BooleanRef,
    val status: FreeShippingViewModel.ViewState.Show,
    val listener: Ref.ObjectRef<*>
): ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (controller.bottomContainer?.isShown == true) {
            if (!isShown.element) controller.updateSnackBar(status)
            isShown.element = true
            controller.bottomContainer?.viewTreeObserver?.run {
                // The listener removed is the one stored in the shared reference, not this object,
                // so removal depends on what the caller stored there.
                removeOnGlobalLayoutListener(listener.element as ViewTreeObserver.OnGlobalLayoutListener?)
            }
        }
    }
}
