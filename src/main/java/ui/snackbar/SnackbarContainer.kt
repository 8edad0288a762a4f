package ui.snackbar

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.FreeShippingBanner
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.velroren.nzcodebase.ui.FrameLayoutParams
import units.dpToPx

/**
 * Lint is suppressed because this view needs a Snackbar and has no standard view constructors.
 */
@SuppressLint("ViewConstructor")
class SnackbarContainer(private val snackbar: Snackbar, isFreeShipping: Boolean) : FrameLayout(snackbar.context) {
    val content = FreeShippingBanner(context, isFreeShipping)

    init {
        // Follows the locale so right-to-left languages mirror the banner.
        layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        setPadding(dpToPx(20), 0, dpToPx(20), dpToPx(20))
        addView(content, FrameLayoutParams.matchWidthWrapHeight())

        // the snackbar's own layout becomes a transparent, margin-less host for this view
        snackbar.apply {
            isGestureInsetBottomIgnored = true
            setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
            (view as Snackbar.SnackbarLayout).apply {
                val mParams = layoutParams as ViewGroup.MarginLayoutParams
                mParams.setMargins(0, 0, 0, 0)
                layoutParams = mParams
                elevation = dpToPx(10).toFloat()
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(0, dpToPx(5), 0, 0)
                // Index 0 puts this view first in drawing order, beneath the snackbar's own
                // children.
                addView(this@SnackbarContainer, 0, FrameLayoutParams.matchWidthWrapHeight())
            }
        }
    }

    fun setAnchorView(view: View?) {
        snackbar.setAnchorView(view)
    }

    fun getAnchorView(): View? {
        return snackbar.anchorView
    }

    /**
     * Each call adds another callback; earlier listeners stay registered and all of them fire.
     */
    fun setOnDismissListener(onDismissListener: () -> Unit) {
        snackbar.run {
            addCallback(DismissCallback(onDismissListener))
        }
    }

    class DismissCallback(
        private val onDismissListener: () -> Unit
    ) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            onDismissListener.invoke()
        }
    }
}
