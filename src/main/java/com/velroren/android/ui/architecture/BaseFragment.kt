package com.velroren.android.ui.architecture

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import app.codec.Base83Codec
import app.localization2.AppColors
import app.ui.ext.setNavigationBarColor
import app.ui.ext.setStatusBarColor
import com.velroren.android.core.login.LoginController
import com.velroren.android.entity.model.Product
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myAddresses.detail.AddressDetailFragment
import com.velroren.android.ui.screen.saveToList.SaveToListDialog
import com.velroren.nzcodebase.extenstions.simpleClassName
import org.koin.android.ext.android.inject
import util.loginParameters
import util.setBackgroundColor

/**
 * When isViewCached is true, contentView outlives V and is returned again by onCreateView. It is
 * cleared only in U.
 */
abstract class BaseFragment<V : View> : Fragment(), BaseBottomSheetFragment.DismissListener {

    // region: Set in onCreateView
    protected var contentView: V? = null
        private set

    private var saveToListDialog: SaveToListDialog? = null

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): V
    //endregion

    abstract val source: Source

    /**
     * By default only AddressDetailFragment keeps its view. Subclasses may override this.
     */
    protected open fun isViewCached() = this is AddressDetailFragment

    private val loginController by inject<LoginController>{ loginParameters(this) }

    fun showSaveToListDialogForProduct(product: Product) = showSaveToListDialog(product.id)

    /**
     * The action runs only once loginController allows it. While a dialog is held, further
     * requests are ignored until onDismissed or V clears the reference.
     */
    protected fun showSaveToListDialog(productId: Int) = loginController.showLoginIfNeeded(source, false, action = {
        if (saveToListDialog == null) {
            saveToListDialog = SaveToListDialog().apply {
                p0(bundleOf("arg_product" to productId))
            }

            saveToListDialog?.y0(D(), null)
        }
    })

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("onCreateView()")
        setStatusBarColor(this, AppColors.GradientBackgrounds.SURFACE_FILL)
        setNavigationBarColor(this, AppColors.GradientBackgrounds.SURFACE_FILL)
        // A held view is reused rather than created again, so a cached fragment returns the same
        // instance and createView is not called.
        return (contentView ?: createView(inflater, container, savedInstanceState).also {
            if (isViewCached()) {
                logLifecycle("onCachedViewCreated()")
            }
        }).also {
            contentView = it

            // Light bar appearance is reapplied on every call, including when the view is reused.
            WindowInsetsControllerCompat(k0().window, it).apply {
                isAppearanceLightStatusBars = true
                isAppearanceLightNavigationBars = true
            }
        }
    }

    override fun U() {
        super.U()
        contentView = null
        // Both Base83Codec caches are shared, so any fragment reaching U empties them for all
        // users.
        Base83Codec.cosineCache.clear()
        Base83Codec.basisCache.clear()
        logLifecycle("onDestroy")
    }

    open fun onViewCleanup() {}

    final override fun V() {
        logLifecycle("onDestroyView()")
        // The held dialog gets t0 and the reference is dropped, so the next showSaveToListDialog
        // builds a new one.
        saveToListDialog?.t0()
        saveToListDialog = null
        onViewCleanup()
        // If the view need to be cached, we do NOT use `onDestroyView` callback to clean up the fragment view.
        if(!isViewCached()) contentView = null
        super.V()
    }

    final override fun W() {
        super.W()
        logLifecycle("onDetach")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logLifecycle("onViewCreated()")
        view.setBackgroundColor(AppColors.GradientBackgrounds.SURFACE_FILL)
    }

    override fun a0() {
        super.a0()
        logLifecycle("onPause()")
    }

    override fun c0() {
        super.c0()
        logLifecycle("onResume()")
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logLifecycle("onConfigurationChanged() $newConfig")
    }

    protected fun logLifecycle(event: String) {
        Log.d(simpleClassName(this), "${simpleClassName(this)} ($this) lifeCycle: $event")
    }

    /**
     * Clearing the reference lets the next request show the dialog again.
     */
    override fun onDismissed() {
        saveToListDialog = null
    }
}
