/*
 * Lays out pages as a vertical column: an action bar on top and the content filling the remaining
 * height through layout weight. The stateful variants put the content into a FrameLayout together
 * with an error view and a loading view. They choose which one is visible in response to
 * ActionListener callbacks: getTitle shows the content; onCancel, onSelected and onClear show the
 * error view with a network, API or empty message wired to retryAction; onRetry shows loading.
 * Deeper subclasses call super first and then adjust a swipe-to-refresh wrapper and a bottom
 * button container.
 */
package com.velroren.android.ui.view

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import app.ui2.MatchParentLayoutParams
import app.navigation.ActionListener
import recycler.ContentRecyclerView
import app.ui.BrandSwipeRefreshLayout
import app.ui.LoadingView

@SuppressLint("ViewConstructor")
abstract class PageContainer<V : ActionBarView>(
    context: Context,
    val actionBar: V,
) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        // Added first in init, so the action bar is always the top child and content added later
        // sits below it.
        addView(actionBar, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
    }

    /**
     * The weighted params make the view fill the height left under the action bar. Each call adds
     * one more child and keeps the earlier ones.
     */
    open fun setContentView(view: View) {
        addView(view, LinearParams.LinearParamsFactory.weightMatchParent())
    }

    abstract class ActionPageContainer(
        context: Context,
        onDismissClickListener: () -> Unit,
    ) : PageContainer<ActionBarView.CloseActionBarView>(context, ActionBarView.CloseActionBarView(context, onDismissClickListener))

    abstract class SimplePageContainer(context: Context) : PageContainer<ActionBarView.BackActionBarView>(context, ActionBarView.BackActionBarView(context))

    abstract class StatefulContainer<V : ActionBarView>(
        context: Context,
        actionBar: V,
    ) : PageContainer<V>(
            context,
            actionBar,
        ),
        ActionListener {
        /**
         * Abstract and filled in by subclasses, so it is not set while the base init blocks run.
         * It is only read later, inside callbacks and listener lambdas.
         */
        abstract val retryAction: () -> Unit
        val viewSwitcherFrame: FrameLayout
        val errorView: StateMessageView
        val loadingView: LoadingView
        private var contentView: View? = null

        init {
            val frame =
                FrameLayout(context).apply {
                    // Animates children of the frame as they appear and disappear, so switching
                    // between content, error and loading fades rather than jumps.
                    layoutTransition = LayoutTransition().apply {
                        enableTransitionType(LayoutTransition.APPEARING)
                        enableTransitionType(LayoutTransition.DISAPPEARING)
                    }
                }

            errorView =
                StateMessageView(context).apply {
                    isGone = true
                }

            frame.addView(errorView, FrameLayoutParams.FrameLayoutParamsFactory.matchParent())

            loadingView =
                LoadingView(context)
                    .apply {
                        isGone = true
                        applyBackground()
                    }

            // Added after errorView, so the loading view draws above it. setContentView inserts
            // content at index 0, beneath both.
            frame.addView(loadingView, FrameLayoutParams.FrameLayoutParamsFactory.matchParent())

            viewSwitcherFrame = frame

            // From here on the content goes into this frame through the setContentView override,
            // not straight into the column.
            addView(viewSwitcherFrame, LinearParams.LinearParamsFactory.weightMatchParent())
        }

        open fun showContent() {
            loadingView.isGone = true
            errorView.isGone = true
            contentView?.isVisible = true
        }

        /** The state message view, shown in place of the content (as [showError]). */
        fun getStateContainer(): StateMessageView = showError()

        fun showError(): StateMessageView {
            loadingView.isGone = true
            errorView.isVisible = true
            contentView?.isGone = true

            return errorView
        }

        /**
         * If performContentTransition is true, the content keeps its current visibility. Visible
         * content stays visible beneath the loading view, and hidden content stays hidden. If it
         * is false, the content is always hidden.
         */
        fun showLoading(performContentTransition: Boolean) {
            loadingView.isVisible = true
            errorView.isGone = true
            contentView?.run {
                isVisible = performContentTransition && isVisible
            }
        }

        /**
         * The content starts hidden until showContent. Index 0 keeps it below the error and
         * loading views. A second call adds another child, but only the newest one is tracked in
         * contentView.
         */
        override fun setContentView(view: View) {
            view.isGone = true
            contentView = view
            viewSwitcherFrame.addView(view, 0, FrameLayoutParams.FrameLayoutParamsFactory.matchParent())
        }

        override fun getTitle() {
            showContent()
        }

        /**
         * Each error callback shows the error view and lets it set its own title and a retry
         * button that calls retryAction.
         */
        override fun onCancel() {
            showError().setNetworkError(retryAction)
        }

        override fun onSelected(value: String) {
            showError().setApiError(retryAction)
        }

        override fun onRetry() {
            // false hides the content, so a retry from the error view shows only the loading view.
            showLoading(false)
        }

        override fun onClear() {
            showError().setEmptyWhenShouldNotHappen(retryAction)
        }

        /**
         * A page with a close bar and no frame animation, which leaves content on screen while it
         * reloads.
         */
        abstract class StatefulActionPage(
            context: Context,
            onDismissClickListener: () -> Unit,
        ) : StatefulContainer<ActionBarView.CloseActionBarView>(context, ActionBarView.CloseActionBarView(context, onDismissClickListener)) {
            abstract override val retryAction: () -> Unit

            init {
                // A null transition makes visibility changes happen at once.
                viewSwitcherFrame.layoutTransition = null
            }

            override fun onRetry() {
                showLoading(true)
            }
        }

        abstract class StatefulSimplePage(context: Context) : StatefulContainer<ActionBarView.BackActionBarView>(context, ActionBarView.BackActionBarView(context)) {
            abstract override val retryAction: () -> Unit

            abstract class SwipeStatefulPage(context: Context) : StatefulSimplePage(context) {
                val swipeRefreshLayout: BrandSwipeRefreshLayout
                val recyclerView: RecyclerView

                abstract override val retryAction: () -> Unit

                init {
                    // A view can have only one parent, so the frame is detached from the column
                    // before it is added to the refresh layout.
                    removeView(viewSwitcherFrame)

                    swipeRefreshLayout =
                        BrandSwipeRefreshLayout(context).apply {
                            // Stays disabled until content is shown, so the user cannot pull to
                            // refresh during the first load or on the network and API error
                            // screens.
                            isEnabled = false

                            setOnRefreshListener {
                                // The lambda reads retryAction only when a refresh starts, by
                                // which time the subclass has set it.
                                retryAction()
                            }

                            addView(viewSwitcherFrame, MatchParentLayoutParams())
                        }

                    addView(swipeRefreshLayout, LinearParams.LinearParamsFactory.weightMatchParent())

                    // Assigned before buildContent because buildContent reads it. Both are open
                    // calls made from init, so overrides run before the subclass's own property
                    // initialisers.
                    recyclerView = createRecyclerView()

                    buildContent()
                }

                /**
                 * showContent only sets the tracked content view. The recycler is also made
                 * visible here because onRetry may have hidden it.
                 */
                override fun getTitle() {
                    showContent()
                    recyclerView.isVisible = true
                    swipeRefreshLayout.isRefreshing = false
                    swipeRefreshLayout.isEnabled = true
                }

                override fun onCancel() {
                    super.onCancel()
                    swipeRefreshLayout.isRefreshing = false
                    swipeRefreshLayout.isEnabled = false
                }

                override fun onSelected(value: String) {
                    super.onSelected(value)
                    swipeRefreshLayout.isRefreshing = false
                    swipeRefreshLayout.isEnabled = false
                }

                /**
                 * Does not call super. When a pull is running: loading stays hidden, the recycler
                 * and error view keep their visibility, and refresh stays enabled. When no pull is
                 * running, as with the retry button: loading shows, both are hidden, and refresh
                 * is disabled.
                 */
                override fun onRetry() {
                    // while a pull-to-refresh runs, the visible content stays on screen
                    loadingView.isVisible = !swipeRefreshLayout.isRefreshing

                    recyclerView.isVisible = recyclerView.isVisible && swipeRefreshLayout.isRefreshing
                    errorView.isVisible = errorView.isVisible && swipeRefreshLayout.isRefreshing

                    swipeRefreshLayout.isEnabled = swipeRefreshLayout.isRefreshing
                }

                /**
                 * Unlike the network and API error callbacks, this keeps pull-to-refresh enabled,
                 * so the empty state can be refreshed by pulling.
                 */
                override fun onClear() {
                    super.onClear()
                    swipeRefreshLayout.isRefreshing = false
                    swipeRefreshLayout.isEnabled = true
                }

                open fun buildContent() {
                    setContentView(recyclerView)
                }

                open fun createRecyclerView(): RecyclerView = ContentRecyclerView(context)

                abstract class SwipeActionBottomPage(context: Context) : SwipeStatefulPage(context) {
                    abstract override val retryAction: () -> Unit

                    // Assigned in buildContent, which runs during SwipeStatefulPage's init, before
                    // this class's own init. It has no initializer of its own, so that value is
                    // not overwritten later.
                    lateinit var actionBottomView: ButtonContainerView

                    // The content is a column: the recycler takes the weighted space, and the
                    // bottom view wraps its height beneath it, hidden until getTitle or onClear.
                    final override fun buildContent() {
                        setContentView(
                            LinearLayout(context).apply {
                                orientation = VERTICAL

                                addView(recyclerView, LinearParams.LinearParamsFactory.weightMatchWidth())

                                actionBottomView = ButtonContainerView(context).apply {
                                    isVisible = false
                                }

                                addView(actionBottomView, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
                            },
                        )
                    }

                    override fun getTitle() {
                        super.getTitle()
                        actionBottomView.isVisible = true
                    }

                    override fun onCancel() {
                        super.onCancel()
                        actionBottomView.isVisible = false
                    }

                    override fun onSelected(value: String) {
                        super.onSelected(value)
                        actionBottomView.isVisible = false
                    }

                    override fun onRetry() {
                        super.onRetry()
                        // Stays visible during pull-to-refresh and is hidden for a plain retry,
                        // following the same rule as the recycler.
                        actionBottomView.isVisible = swipeRefreshLayout.isRefreshing
                    }

                    override fun onClear() {
                        super.onClear()
                        actionBottomView.isVisible = true
                    }
                }
            }
        }
    }
}
