/*
 * Gives each CartCellView one coroutine scope, kept in the view's view_scope tag so repeated reads
 * return the same scope. A new scope is built only when the tag holds no CoroutineScope, and a
 * ViewScopeAttachListener cancels it when the view detaches.
 */
package ui.base

import com.velroren.android.R
import com.velroren.android.ui.view.cellView.CartCellView
import com.velroren.nzcodebase.extenstions.simpleClassName
import styling.ViewStyler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val CartCellView.viewScope: CoroutineScope
    get() {
        getTag(R.id.view_scope)?.let { tag ->
            if (tag is CoroutineScope) return tag
            // A tag of any other type is logged, then overwritten by the new scope below.
            ViewStyler.log(simpleClassName(), "ViewScope: Check why the value of KEY_VIEW_SCOPE is " + simpleClassName())
        }
        // Supervisor job on the main dispatcher, closed when the view detaches
        val context: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
        val scope = CoroutineScope(context)
        setTag(R.id.view_scope, scope)
        if (!isAttachedToWindow) ViewStyler.log(simpleClassName(), "ViewScope: Creating a CoroutineScope before ${simpleClassName()} attaches to a window. Coroutine jobs won't be canceled if the view has never been attached to a window.")
        addOnAttachStateChangeListener(
            ViewScopeAttachListener(view = this, scope = scope)
        )
        return scope
    }
