/*
 * On the first detach, removes itself, clears the view_scope tag and cancels the scope, so the
 * next read of viewScope builds a new one.
 */
package ui.base

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import com.velroren.android.R
import com.velroren.android.ui.view.cellView.CartCellView

class ViewScopeAttachListener(
    view: CartCellView,
    val scope: CoroutineScope
): View.OnAttachStateChangeListener {
    val view: View = view
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(/* listener = */ this)
        view.setTag(R.id.view_scope, null)
        scope.cancel()
    }
}
