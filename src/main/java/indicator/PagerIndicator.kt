package indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import units.dpToPx

object PagerIndicator {

    /**
     * One dot per page of the attached pager, the current page's dot in selectedDotColor and the
     * others in dotColor. Without a pager it draws nothing.
     */
    class DotIndicator(context: Context) : View(context) {
        var selectedDotColor: Int = Color.BLACK
            set(value) { field = value; invalidate() }
        var dotColor: Int = Color.GRAY
            set(value) { field = value; invalidate() }
        var spaceBetweenDotCenters: Int = dpToPx(12)
            set(value) { field = value; requestLayout() }
        var dotRadius: Int = dpToPx(3)
            set(value) { field = value; requestLayout() }

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var pager: ViewPager2? = null
        private var selectedPage = 0

        private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedPage = position
                invalidate()
            }
        }

        private val pageCount: Int
            get() = pager?.adapter?.itemCount ?: 0

        fun attachToPager(pager: ViewPager2) {
            detachFromPager()
            this.pager = pager
            selectedPage = pager.currentItem
            pager.registerOnPageChangeCallback(pageCallback)
            requestLayout()
        }

        fun detachFromPager() {
            pager?.unregisterOnPageChangeCallback(pageCallback)
            pager = null
            requestLayout()
        }

        /** Back to the first page's dot. */
        fun reset() {
            selectedPage = 0
            invalidate()
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val count = pageCount
            val width = if (count == 0) 0 else (count - 1) * spaceBetweenDotCenters + 2 * dotRadius
            setMeasuredDimension(
                resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(2 * dotRadius + paddingTop + paddingBottom, heightMeasureSpec),
            )
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val count = pageCount
            if (count == 0) return
            val contentWidth = (count - 1) * spaceBetweenDotCenters + 2 * dotRadius
            val startX = (width - contentWidth) / 2f + dotRadius
            val centerY = height / 2f
            for (i in 0 until count) {
                // Mirrored in right-to-left layouts, so the first page's dot is at the start edge.
                val index = if (layoutDirection == LAYOUT_DIRECTION_RTL) count - 1 - i else i
                paint.color = if (index == selectedPage) selectedDotColor else dotColor
                canvas.drawCircle(startX + i * spaceBetweenDotCenters, centerY, dotRadius.toFloat(), paint)
            }
        }
    }
}
