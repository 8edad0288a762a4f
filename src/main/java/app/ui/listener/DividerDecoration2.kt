/*
 * Draws a line drawable in the gap below each RecyclerView item and reserves room for it.
 * getItemOffsets adds space under every item except the adapter's last, and onDraw then paints the
 * line into that space, clipped to the list's padded area. Both methods call isNotLast to pick out
 * the final item. The orientation field is fixed to vertical, so the vertical branches are the
 * ones taken, and isRtl is read once from the context at construction.
 */
package app.ui.listener

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import drawable.DrawableBuilder
import app.ui.ext.isRtl
import kotlin.math.roundToInt

/**
 * dividerSpacing is the gap in pixels left both above and below the line, so each divider slot is
 * twice that plus the line's intrinsic height.
 */
open class DividerDecoration2(
    context: Context,
    private val lineDrawable: Drawable,
    private val dividerSpacing: Int,
) : RecyclerView.ItemDecoration() {

    private val orientation = LinearLayoutManager.VERTICAL
    private val isRtl = context.isRtl()
    /**
     * Drawn in place of the line for the adapter's last item, which gets no offset; it is built
     * with no builder options set.
     */
    private val lastDivider = DrawableBuilder(context).build()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last item gets an empty rect, so no room is reserved after the end of the list.
        if (!isNotLast(view, parent)) {
            outRect.setEmpty()
            return
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            // For example, a spacing of 8 and a 2 px high line reserve 8 * 2 + 2 = 18 px below the
            // item.
            outRect.set(0, 0, 0, dividerSpacing * 2 + lineDrawable.intrinsicHeight)
        } else {
            if (isRtl)
                outRect.set(dividerSpacing * 2 + lineDrawable.intrinsicWidth, 0, 0, 0)
            else
                outRect.set(0, 0, dividerSpacing * 2 + lineDrawable.intrinsicWidth, 0)

        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            canvas.apply {
                // RecycleView padding offsets
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight
                // save and restore bracket the clip so it does not affect later drawing on this
                // canvas.
                save()

                // Clipping to the padded area keeps lines from being drawn over the list's padding
                // while items scroll under it.
                clipRect(
                    left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom
                )
                with(parent) {
                    for (i in 0 until childCount) {
                        val view = getChildAt(i)
                        // Only items still attached as children are visited, so each visible item
                        // decides on its own whether it is last.
                        val decor = if (isNotLast(view, parent)) lineDrawable else lastDivider

                        with(decor) {
                            // Adding translationY makes the line follow items while they animate.
                            // Starting dividerSpacing below the bottom centres the line in the
                            // reserved gap: with spacing 8 and height 2, it covers bottom + 8 to
                            // bottom + 10, and 8 px remain under it.
                            val top = view.bottom + view.translationY.roundToInt() +
                                    dividerSpacing
                            val bottom = top + intrinsicHeight
                            setBounds(left, top, right, bottom)
                            draw(canvas)
                        }
                    }
                }//end parent

                restore()
            }//end canvas
        } else {
            canvas.apply {
                val top = parent.paddingTop
                val bottom = parent.height - parent.paddingBottom
                save()
                clipRect(
                    parent.paddingLeft,
                    top,
                    parent.width - parent.paddingRight,
                    bottom
                )

                with(parent) {
                    for (i in 0 until childCount) {
                        val view = getChildAt(i)
                        val decor = if (isNotLast(view, parent)) lineDrawable else lastDivider

                        val l = if (isRtl) {
                            view.left + view.translationX.roundToInt() - dividerSpacing -
                                    decor.intrinsicWidth / 2

                        } else {
                            view.right + view.translationX.roundToInt() + dividerSpacing +
                                    decor.intrinsicWidth / 2
                        }

                        val r = if (isRtl) {
                            l + decor.intrinsicWidth
                        } else {
                            l - decor.intrinsicWidth
                        }

                        if (isRtl) decor.setBounds(l, top, r, bottom) else decor.setBounds(r, top, l, bottom)
                        decor.draw(canvas)
                    }
                }//end parent

                restore()
            }//end canvas
        }
    }

    /**
     * With no adapter the count is 0, so the position is compared against -1.
     */
    open fun isNotLast(child: View, parent: RecyclerView) =
        parent.getChildAdapterPosition(child) != (parent.adapter?.itemCount ?: 0) - 1
}
