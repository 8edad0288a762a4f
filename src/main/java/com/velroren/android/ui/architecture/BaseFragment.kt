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
import com.velroren.android.ui.screen.saveToList.SaveToListDialog
import com.velroren.nzcodebase.extenstions.simpleClassName
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * When isViewCached is true, contentView outlives V and is returned again by onCreateView. It is
 * cleared only in onDestroy.
 */
abstract class BaseFragment<V : View> : Fragment(), BaseBottomSheetFragment.DismissListener {

    // region: Set in onCreateView
    protected var contentView: V? = null
        private set

    protected var saveToListDialog: SaveToListDialog? = null

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): V
    //endregion

    abstract val source: Source

    /**
     * Off by default; subclasses that keep their view (AddressDetailFragment, Home, ...) override
     * this.
     */
    protected open fun isViewCached() = false

    protected val loginController by inject<LoginController>{ parametersOf(this) }

    fun showSaveToListDialogForProduct(product: Product) = showSaveToListDialog(product.id)

    /**
     * The action runs only once loginController allows it. While a dialog is held, further
     * requests are ignored until onDismissed or onDestroyView clears the reference.
     */
    protected fun showSaveToListDialog(productId: Int) = loginController.showLoginIfNeeded(source, false, listener = {
        if (saveToListDialog == null) {
            saveToListDialog = SaveToListDialog().apply {
                arguments = bundleOf("arg_product" to productId)
            }

            saveToListDialog?.show(childFragmentManager, null)
        }
    })

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("onCreateView()")
        setStatusBarColor(AppColors.GradientBackgrounds.SURFACE_FILL)
        setNavigationBarColor(AppColors.GradientBackgrounds.SURFACE_FILL)
        // A held view is reused rather than created again, so a cached fragment returns the same
        // instance and createView is not called.
        return (contentView ?: createView(inflater, container, savedInstanceState).also {
            if (isViewCached()) {
                logLifecycle("onCachedViewCreated()")
            }
        }).also {
            contentView = it

            // Light bar appearance is reapplied on every call, including when the view is reused.
            WindowInsetsControllerCompat(requireActivity().window, it).apply {
                isAppearanceLightStatusBars = true
                isAppearanceLightNavigationBars = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        contentView = null
        // Both Base83Codec caches are shared, so any fragment reaching onDestroy empties them for all
        // users.
        Base83Codec.cosineCache.clear()
        Base83Codec.basisCache.clear()
        logLifecycle("onDestroy")
    }

    open fun onViewCleanup() {}

    final override fun onDestroyView() {
        logLifecycle("onDestroyView()")
        // The held dialog is dismissed and the reference is dropped, so the next showSaveToListDialog
        // builds a new one.
        saveToListDialog?.dismiss()
        saveToListDialog = null
        onViewCleanup()
        // If the view need to be cached, we do NOT use `onDestroyView` callback to clean up the fragment view.
        if(!isViewCached()) contentView = null
        super.onDestroyView()
    }

    final override fun onDetach() {
        super.onDetach()
        logLifecycle("onDetach")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logLifecycle("onViewCreated()")
        view.setBackgroundColor(AppColors.GradientBackgrounds.SURFACE_FILL.getColor(view.context))
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause()")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume()")
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logLifecycle("onConfigurationChanged() $newConfig")
    }

    protected fun logLifecycle(event: String) {
        Log.d(simpleClassName, "$simpleClassName ($this) lifeCycle: $event")
    }

    /**
     * Clearing the reference lets the next request show the dialog again.
     */
    override fun onDismissed() {
        saveToListDialog = null
    }
}
