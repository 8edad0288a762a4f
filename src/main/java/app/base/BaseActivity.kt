/*
 * Activity base that is its own LifecycleOwner through a LifecycleRegistry fed by ReportFragment,
 * and that routes key events through KeyEventDispatcher. Key events reach dispatchBeforeHierarchy
 * first, then the normal Activity dispatch through superDispatchKeyEvent.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.collection.SimpleArrayMap
import androidx.core.view.KeyEventDispatcher as KeyDispatcher
import androidx.lifecycle.ReportFragment

open class BaseActivity : Activity(), LifecycleOwner, KeyDispatcher.Component {

    init {
        SimpleArrayMap<Any, Any>()
    }

    val lifecycleRegistry = LifecycleRegistry(this)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decor = window.decorView
        if (KeyDispatcher.dispatchBeforeHierarchy(decor, event)) {
            return true
        }
        // KeyEventDispatcher calls back into superDispatchKeyEvent, which runs Activity's own
        // dispatch; calling this method again instead would recurse.
        return KeyDispatcher.dispatchKeyEvent(this, decor, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decor = window.decorView
        if (KeyDispatcher.dispatchBeforeHierarchy(decor, event)) {
            return true
        }
        return super.dispatchKeyShortcutEvent(event)
    }

    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ReportFragment reports this activity's lifecycle callbacks to the registry.
        ReportFragment.injectIfNeededIn(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Set before super, so observers see CREATED once state saving begins.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onSaveInstanceState(outState)
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry
}
