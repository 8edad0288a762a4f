package app.ui2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velroren.nzcodebase.ui.LinearParams

open class ExpandableLinearLayout(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }

    /**
     * -1 means the duration comes from height: one millisecond per dp, capped at maxDuration. For
     * example, 600 px at density 2 gives 300 ms, while 1500 px is capped at 500.
     */
    var expandDuration: Long = -1
    var collapseDuration: Long = -1
    var maxDuration: Long = 500
    private val childStates = hashMapOf<View, Boolean>() // true means collapsed, false means expanded

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        if (child != null) {
            // Views added the normal way count as expanded.
            childStates[child] = false
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        if (child != null) {
            childStates[child] = false
        }
    }

    fun addViewCollapsed(
        view: View,
        params: LinearParams
    ) {
        // Recorded as collapsed, and height 0 plus GONE make the view match that state.
        super.addView(view, params)
        childStates[view] = true

        // Set the view to gone and the height to 0
        val layout = view.layoutParams
        layout.height = 0
        view.layoutParams = layout
        view.visibility = GONE
    }

    /**
     * Collapses view to height, which is 0 by default, and records it as collapsed. instant skips
     * the animation.
     */
    fun animateHeight(
        view: View,
        height: Int = 0,
        instant: Boolean = false,
    ) {
        if (instant) {
            if (height == 0)
                view.visibility = GONE
            val layout = view.layoutParams
            layout.height = height
            view.layoutParams = layout

            childStates[view] = true
        } else {
            // Starts from the current measured height, so the animation begins wherever the view
            // is now.
            val startHeight: Int = view.measuredHeight
            val a: Animation = CollapseAnimation(view, height, startHeight)
            val duration = if (collapseDuration != -1L) collapseDuration else {
                val duration = startHeight / view.context.resources.displayMetrics.density
                (if (duration > maxDuration) maxDuration else duration).toLong()
            }
            a.setDuration(duration)
            view.startAnimation(a)

            childStates[view] = true

            a.duration
        }
    }

    // Expand takes a View object, makes it visible, measures it and then expands it
    fun expandView(view: View) {
        // View is now visible
        view.visibility = VISIBLE

        // view must already be attached under a View parent, or this cast throws.
        val parent: View = view.parent as View

        // Measure the view
        val widthMeasureSpec =
            MeasureSpec.makeMeasureSpec(parent.width, MeasureSpec.EXACTLY)
        // The parent's exact width with an unspecified height yields the full content height to
        // expand to.
        val heightMeasureSpec: Int =
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        view.measure(widthMeasureSpec, heightMeasureSpec)

        val endHeight: Int = view.measuredHeight
        // The current height is the start, so expanding a partly collapsed view continues from
        // where it is.
        val startHeight: Int = view.height
        val a: Animation = ExpandAnimation(view, startHeight, endHeight)
        val duration = if (expandDuration != -1L) expandDuration else {
            val duration = endHeight / view.context.resources.displayMetrics.density
            (if (duration > maxDuration) maxDuration else duration).toLong()
        }
        a.setDuration(duration)
        view.startAnimation(a)

        childStates[view] = false

        a.duration
    }

    /** Expands or collapses the last child, as [toggleLastChild]. */
    fun toggleExpand() = toggleLastChild()

    companion object {
        /** Expands view, a child of layout; see [expandView]. */
        @JvmStatic
        fun expandView(layout: ExpandableLinearLayout, view: View) = layout.expandView(view)
    }

    // Use the state to determine whether to expand or collapse the last child
    fun toggleLastChild() {
        val childCount = childCount
        if (childCount == 0) return
        val areaView: View = getChildAt(childCount - 1)
        // A last child with no recorded state is left alone.
        val state: Boolean = childStates[areaView] ?: return

        if (state) {
            // Last child is collapsed, so we need to expand it
            expandView(areaView)
        } else {
            // Last child is expanded, so we need to collapse it
            animateHeight(areaView, 0)
        }
    }
}
