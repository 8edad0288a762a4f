/*
 * Base class for bottom-sheet dialog fragments: a subclass supplies a content view and its height,
 * and onCreateView wraps that view in a rounded frame with a fallback surface background. It keeps
 * a typed reference to the view until onDestroyView clears it. On attach it takes a
 * DismissListener from the parent fragment or, failing that, the host activity, and onDismiss
 * notifies it. onCreateDialog installs a show listener only when expandOnShow is true, and the
 * lifecycle callbacks log through logLifecycle.
 */
package com.velroren.android.ui.architecture

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velroren.nzcodebase.extenstions.simpleClassName
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui.ext.isRtl
import app.ui.util.DismissOnHiddenListener
import app.ui.util.setScrollBehavior
import app.localization2.AppColors.GradientBackgrounds
import app.ui2.RoundedFrameLayout

abstract class BaseBottomSheetFragment<V : View> : BottomSheetDialogFragment() {
    interface DismissListener {
        fun onDismissed()
    }

    private var dismissListener: DismissListener? = null
    var contentView: V? = null
        private set

    open val expandOnShow = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logLifecycle("onAttach()")
        // The listener is taken from the parent fragment first, otherwise from the host activity
        dismissListener = try {
            // The casts are safe casts, so if neither the parent fragment nor the activity
            // implements DismissListener the listener stays null and dismissals are not reported.
            parentFragment as? DismissListener
                ?: requireActivity() as? DismissListener
        } catch (e: ClassCastException) {
            throw ClassCastException("implement OnDismissListener interface In your fragment")
        }
    }

    /**
     * A final implementation of this method to prevent any changes to to layout and the structure.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        logLifecycle("onCreateView")
        val rootFrameLayout = RoundedFrameLayout(
            requireContext(),
            getCornerRadius(),
            getCornerRadius()
        )
        with(createContentView(inflater)) {
            // Only a content view with no background of its own gets the surface fill, so a
            // subclass can still set its own background.
            if (background == null) setBackgroundColor(GradientBackgrounds.SURFACE_FILL.getColor(context))
            this
        }.also {
            // The cast is unchecked, so if createContentView returns a view that is not a V, the
            // error appears only where contentView is later read as V.
            contentView = it as V
            // The width always matches the parent, and the height comes from getContentHeight, for
            // example MATCH_PARENT or a fixed pixel value.
            rootFrameLayout.addView(
                it,
                FrameLayoutParams(
                    MATCH_PARENT,
                    getContentHeight()
                )
            )
        }
        return rootFrameLayout
    }

    /**
     * With the default of 0 the corners are square, and the same value is passed to both radius
     * arguments of RoundedFrameLayout.
     */
    open fun getCornerRadius(): Float = 0f


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        logLifecycle("onViewCreated()")
        // The direction comes from the context's RTL check, so the sheet follows the locale even
        // if the dialog window does not.
        view.layoutDirection = if (requireContext().isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    fun logLifecycle(msg: String) {
        Log.d(simpleClassName, "lifeCycle: $msg")
    }

    /**
     * @return The height of the content,
     * @see ViewGroup.LayoutParams.MATCH_PARENT
     * should be used
     */
    abstract fun getContentHeight(): Int

    override fun onDismiss(dialog: DialogInterface) {
        logLifecycle("onDismiss()")
        // The listener is notified before super.onDismiss runs.
        dismissListener?.onDismissed()
        super.onDismiss(dialog)
    }
    /**
     * Provide the implementation of the ui
     */
    abstract fun createContentView(inflater: LayoutInflater): View
    /**
     * Should be overridden if necessary to do additional operations before destroying the ui
     * */
    open fun onDestroyContent() {
    }

    fun setupBottomSheet(bottomSheet: BottomSheetDialog, onHidden: () -> Boolean) {
        // getContentHeight is read again on every call and passed to setScrollBehavior together
        // with the onHidden callback.
        bottomSheet.setScrollBehavior(getContentHeight(), onHidden)
    }

    /**
     * Without a distinct JVM name this extension would compile to the same signature as the member
     * above, setupBottomSheet(BottomSheetDialog, Function0), and clash with it.
     */
    @JvmName("setupThisBottomSheet")
    fun BottomSheetDialog.setupBottomSheet(onHidden: () -> Boolean) = setupBottomSheet(this, onHidden)
    final override fun onDestroyView() {
        // onDestroyContent runs while contentView is still set, so subclasses can still reach the
        // view there; the reference is cleared before super.onDestroyView.
        onDestroyContent()
        contentView = null
        super.onDestroyView()
        logLifecycle("onDestroyView()")
    }

    final override fun onPause() {
        super.onPause()
        logLifecycle("onPause()")
    }

    final override fun onResume() {
        super.onResume()
        logLifecycle("onResume()")
    }

    /**
     * If [expandOnShow] is true, the bottomsheet will be expanded on show
     * */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        if (expandOnShow) {
            // The cast relies on the BottomSheetDialogFragment parent returning a
            // BottomSheetDialog; subclasses that override expandOnShow to false keep the default
            // show behaviour.
            bottomSheetDialog as BottomSheetDialog
            bottomSheetDialog.setOnShowListener(DismissOnHiddenListener(bottomSheetDialog))
        }
        return bottomSheetDialog
    }

}
