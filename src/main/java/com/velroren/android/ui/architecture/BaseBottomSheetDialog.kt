/*
 * Bottom sheet base that builds its own layout, a rounded root frame holding a vertical layout
 * whose first child is a close title bar. Subclasses pass their content to setupView, which
 * appends it under the title, may install DismissOnHiddenListener, and only then sets the root as
 * the dialog content. Both setContentView overloads throw, so that path cannot be skipped.
 */
package com.velroren.android.ui.architecture

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ui2.LinearLayouts
import app.ui.util.DismissOnHiddenListener
import app.ui2.RoundedFrameLayout
import app.localization2.AppColors
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.ui.view.ActionBarView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams

abstract class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    protected val onShowListenerEnabled: Boolean = true

    private val rootView = RoundedFrameLayout(context, 0f, 0f)

    // Vertical layout holding the title bar and the dialog content
    protected val contentLayout = LinearLayouts.create(context, 1).apply {
        setBackgroundColor(AppColors.GradientBackgrounds.SURFACE_FILL.getColor(context))
    }

    /**
     * Tapping close dismisses the dialog.
     */
    protected val titleView = ActionBarView.CloseActionBarView(context) {
        dismiss()
    }

    /**
     * The title bar is added before any content, so the view given to setupView always lands below
     * it.
     */
    init {
        contentLayout.addView(
            titleView,
            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
        )

        rootView.addView(
            contentLayout,
            FrameLayoutParams.FrameLayoutParamsFactory.matchParent()
        )
    }

    final override fun setContentView(view: View) {
        throw IllegalStateException("Call setupView instead")
    }

    final override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        throw IllegalStateException("Call setupView instead")
    }

    fun setDialogTitle(dialogTitle: String) {
        titleView.setTitle(dialogTitle)
    }

    /** The title in the dialog's title bar (set as [setDialogTitle] does). */
    var dialogTitle: String = ""
        /**
         * Renamed on the JVM because the default setter name would clash with
         * setDialogTitle(String).
         */
        @JvmName("assignDialogTitle") set(value) {
            field = value
            setDialogTitle(value)
        }

    protected fun setupView(view: ViewGroup) {
        contentLayout.addView(view, LinearParams.LinearParamsFactory.weightMatchParent())
        // Decided by isOnShowListenerEnabled, which subclasses may override; the base value is
        // always true.
        if (isOnShowListenerEnabled())
            setOnShowListener(DismissOnHiddenListener(this))

        // Width matches the window and height wraps the content.
        super.setContentView(
            rootView,
            FrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    protected open fun isOnShowListenerEnabled() = onShowListenerEnabled
}
