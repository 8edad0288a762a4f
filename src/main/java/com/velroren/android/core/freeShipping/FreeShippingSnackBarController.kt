/*
 * Shows a free-shipping snackbar on a fragment while its view model emits Show states, and removes
 * it on Hidden. The constructor registers the controller as a lifecycle observer and collects the
 * view model's states into uiState in the fragment's lifecycleScope. updateSnackBar builds the
 * snackbar lazily, waits until bottomContainer is visible, and pads that container so its content
 * clears the bar. On pause the snackbar is dropped, and on resume it is rebuilt from the last
 * stored state. anchorView and bottomContainer are read on every update.
 */
package com.velroren.android.core.freeShipping

import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.velroren.android.R
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.screen.freeShipping.FreeShippingViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import ui.snackbar.SnackbarContainer

class FreeShippingSnackBarController(
    private val fragment: BaseFragment<*>,
    private val isPrimaryFlow: Boolean
) : DefaultLifecycleObserver {
    /**
     * Null whenever no snackbar is on screen; the Hidden, pause and dismiss paths all reset it.
     */
    var snackBar: SnackbarContainer? = null

    /**
     * Last emitted state, kept even while paused so onResume can replay it.
     */
    private var uiState: FreeShippingViewModel.ViewState? = null

    var anchorView: View? = null

    var bottomContainer: View? = null
    val viewModel by lazy {
        fragment.get<FreeShippingViewModel>()
    }

    init {
        fragment.lifecycle.addObserver(this)
        fragment.lifecycleScope.launch {
            viewModel.invoke(fragment.lifecycleScope, !isPrimaryFlow).onEach {
                uiState = it
                when (it) {
                    FreeShippingViewModel.ViewState.Hidden -> {
                        snackBar?.hide()
                        snackBar = null
                    }

                    is FreeShippingViewModel.ViewState.Show -> {
                        updateSnackBar(it)
                    }
                }

            }.launchIn(fragment.lifecycleScope)
        }
    }

    fun updateSnackBar(state: FreeShippingViewModel.ViewState.Show): Unit = with(fragment) {
        // While the fragment is not resumed, the state is only stored in uiState; onResume applies
        // it later.
        if (!isResumed) return@with
        snackBar?.setAnchorView(anchorView)
        // Only a container that exists but is hidden defers the work; a null container falls
        // through and the fragment's root view is used instead.
        if (bottomContainer?.isShown == false) {
            var handled = false
            var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
            listener = ViewTreeObserver.OnGlobalLayoutListener {
                // The handled flag stops a second layout pass from re-entering before the listener
                // is removed; the recursive call then re-runs every check, including isResumed.
                if (!handled && bottomContainer?.isShown == true) {
                    handled = true
                    bottomContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                    updateSnackBar(state)
                }
            }
            bottomContainer?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
            // the snackbar is shown once the container becomes visible
            return@with
        }
        if (snackBar == null) {
            // The parent is bottomContainer, or the fragment view if there is none; a null
            // fragment view leaves snackBar null.
            snackBar = view?.run {
                (bottomContainer ?: this)
            }?.run {
                SnackbarContainer(
                    Snackbar.make(
                        ContextThemeWrapper(this.context, R.style.CustomSnackBar),
                        this, "", Snackbar.LENGTH_INDEFINITE
                    ),
                    isPrimaryFlow = isPrimaryFlow
                )
            }?.apply {
                setOnDismissListener {
                    // Ignores dismissals from a snackbar that has already been replaced, so the
                    // newer one keeps its reference and padding.
                    if (snackBar != null && snackBar !== this@apply) return@setOnDismissListener
                    snackBar = null
                    bottomContainer?.let {
                        it.setPadding(
                            it.paddingLeft,
                            it.paddingTop,
                            it.paddingRight,
                            0
                        )
                    }
                }
                anchorView?.let { setAnchorView(it) }
                show()
                // Zero specs measure unconstrained, so a bar measured at 120 px sets the
                // container's bottom padding to 120; dismissal resets it to 0.
                measure(0, 0)
                bottomContainer?.let {
                    it.setPadding(
                        it.paddingLeft,
                        it.paddingTop,
                        it.paddingRight,
                        measuredHeight
                    )
                }
            }
        }
        // Runs for new and existing snackbars alike, so repeated Show states update the content in
        // place.
        snackBar?.apply {
            updateBannerView(state.uiFreeShipping)
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        // Drops the view reference so it is not held after the fragment is destroyed.
        bottomContainer = null
        owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // The bar is discarded rather than kept hidden; onResume builds a fresh one.
        snackBar?.hide()
        snackBar = null
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        with(uiState) {
            // A null state means nothing has been emitted yet, so there is nothing to restore.
            if (this != null) {
                if (this is FreeShippingViewModel.ViewState.Show) {
                    updateSnackBar(this)
                } else {
                    snackBar?.hide()
                    snackBar = null
                }
            }
        }
    }
}
