/*
 * Wraps a snackbar so that it shows a free shipping banner instead of its own content. On
 * construction, the banner goes into this padded container. The container is then inserted as the
 * first child of the snackbar's layout, after that layout's margins, background and elevation are
 * reset. Showing, hiding, anchoring and dismiss callbacks all go through the snackbar.
 * updateBannerView can be called again with each new status.
 */
package ui.snackbar

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.FreeShippingBanner
import androidx.core.view.isVisible
import com.velroren.android.ui.screen.freeShipping.FreeShippingProgressDialog
import com.velroren.android.ui.screen.freeShipping.UiFreeShipping
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.velroren.nzcodebase.ui.FrameLayoutParams
import units.dpToPx

@SuppressLint("ViewConstructor")
class SnackbarContainer(private val snackbar: Snackbar, isPrimaryFlow: Boolean) : FrameLayout(snackbar.context) {
    val content = FreeShippingBanner(context, isPrimaryFlow)

    init {
        // Follows the locale's layout direction, so the banner content mirrors in right-to-left
        // languages.
        layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        setPadding(dpToPx(20), 0, dpToPx(20), dpToPx(20))
        addView(content, FrameLayoutParams.matchWidthWrapHeight())

        // the snackbar's own layout becomes a transparent, margin-less host for this view
        snackbar.apply {
            // The snackbar does not add padding for the bottom gesture inset.
            isGestureInsetBottomIgnored = true
            setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
            (view as Snackbar.SnackbarLayout).apply {
                val mParams = layoutParams as ViewGroup.MarginLayoutParams
                mParams.setMargins(0, 0, 0, 0)
                layoutParams = mParams
                elevation = dpToPx(10).toFloat()
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(0, dpToPx(5), 0, 0)
                // Index 0 places this container before the snackbar layout's built-in children.
                addView(this@SnackbarContainer, 0, FrameLayoutParams.matchWidthWrapHeight())
            }
        }
    }

    fun show() {
        snackbar.show()
    }

    fun hide() {
        snackbar.dismiss()
    }

    /**
     * Binds the banner to the latest status: the parcels' summary as its text, the progress bar
     * for a single parcel, a tap opening the progress sheet (one at a time) and the close button
     * dismissing the prompt.
     */
    fun updateBannerView(shipping: UiFreeShipping) {
        content.titleView.text = shipping.parcelsStatusText
        content.progressBar.isVisible = shipping.parcels.size == 1
        // With more than one parcel, singleOrNull yields null, so the hidden progress bar is left
        // unbound.
        shipping.parcels.singleOrNull()?.let { content.progressBar.bind(it, 1) }
        content.progressDialog?.updateShipping(shipping)
        content.closeButton.setOnClickListener { shipping.onPromptDismissedListener() }
        content.contentRow.setOnClickListener {
            // A tap while the dialog is open does nothing, and the dismiss listener clears the
            // field so that the next tap builds a fresh dialog.
            if (content.progressDialog == null) {
                content.progressDialog = FreeShippingProgressDialog(context).also { it.updateShipping(shipping) }
                content.progressDialog?.setOnDismissListener { content.progressDialog = null }
                content.progressDialog?.show()
            }
        }
    }

    fun setAnchorView(view: View?) {
        snackbar.setAnchorView(view)
    }

    fun getAnchorView(): View? {
        return snackbar.anchorView
    }

    fun setOnDismissListener(onDismissListener: () -> Unit) {
        snackbar.run {
            // Each call adds one more callback and none are removed, so every registered listener
            // runs on dismissal.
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
