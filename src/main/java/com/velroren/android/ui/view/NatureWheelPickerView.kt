/*
 * Shows strings as a vertical wheel where the cell in the middle is the selected one. Top and
 * bottom padding of half the view height minus half a cell let the first and last cells reach the
 * center, and a snap helper settles scrolling on a cell. When scrolling stops, the listener marks
 * the cell crossing the vertical center as selected, which animates its color and scale. Tapping a
 * cell scrolls it to the center, and selectedIndex reads the selection back from the cells
 * currently laid out.
 */
package com.velroren.android.ui.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.velroren.android.core.animation.AnimationUtils
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.nzcodebase.ui.FrameLayoutParams
import units.dpToPx
import app.ui.ext.setTextColorValue
import app.ui2.RecyclerLayoutParams
import styling.applyTypography
import app.localization2.AppColors
import app.ui.NatureTextView

class NatureWheelPickerView(context: Context) : RecyclerView(context, null) {

    companion object {

        const val INITIAL_INDEX = 0
    }

    private val adapter: CellAdapter

    val cellHeight: Int = 60.dpToPx()

    /**
     * Only cells that are laid out have holders, so this returns -1 until a scroll has settled and
     * selected one. The loop also checks position itemCount, which has no cell.
     */
    val selectedIndex: Int get() {
        for (index in 0..adapter.itemCount) {
            val cell = findViewHolderForLayoutPosition(index)
            if (cell?.itemView?.isSelected == true) {
                return cell.absoluteAdapterPosition
            }
        }
        return -1
    }

    init {
        // Lets cells draw into the padding, so the rows above and below the center stay visible.
        clipToPadding = false
        // INVISIBLE still measures and lays out, unlike GONE, so onSizeChanged can set the padding
        // before it shows the view.
        visibility = View.INVISIBLE
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        // A tap scrolls the cell toward the center, and the scroll listener selects it once
        // scrolling is idle.
        adapter = CellAdapter(cellHeight = cellHeight, onCellClick = { index -> smoothScrollToPosition(index) })
        setAdapter(adapter)
        LinearSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(ScrollSelectionListener())
    }

    fun setItems(items: ArrayList<String>) {
        adapter.setItems(items)
        if (items.isNotEmpty())
            // Posted so the scroll runs after the new items have been laid out.
            post {
                // INITIAL_INDEX is 0, so both branches give 0.
                val index = if (adapter.itemCount > INITIAL_INDEX) INITIAL_INDEX else 0
                smoothScrollToPosition(index)
            }
    }

    override fun onSizeChanged(width: Int, height: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(width, height, oldW, oldH)
        // For a 300dp tall view with 60dp cells this is 120dp top and bottom, so cell 0 spans 120
        // to 180dp around the 150dp center.
        val paddingSize = (height / 2) - (cellHeight / 2)
        setPadding(0, paddingSize, 0, paddingSize)
        // Keeps the current selection when the size changes, or falls back to the first cell.
        val index = selectedIndex.takeIf { it >= 0 } ?: 0
        smoothScrollToPosition(index)
        visibility = View.VISIBLE
    }

    class ScrollSelectionListener : RecyclerView.OnScrollListener() {

        // Once scrolling stops, the cell covering the vertical center becomes the selected one
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            for (index in 0..(recyclerView.adapter?.itemCount ?: 0)) {
                val cell = recyclerView.findViewHolderForLayoutPosition(index)
                cell?.itemView?.let { cellView ->
                    val bottom = cellView.bottom
                    val top = bottom - cellView.height
                    val centerView = recyclerView.height / 2
                    // With a 300dp wheel the center is 150dp: a cell spanning 120 to 180dp is
                    // selected and one spanning 180 to 240dp is not. The bounds are inclusive, so
                    // if a cell border lies exactly on the center, both neighbours are selected.
                    cellView.isSelected = top <= centerView && bottom >= centerView
                }
            }
        }
    }

    class CellAdapter(private val cellHeight: Int, private val onCellClick: (index: Int) -> Unit) : BaseAdapter<String, CellView>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<CellView> {
            val context = parent.context
            val cell = CellView(context).apply {
                // Each cell has the same fixed height that the padding calculation assumes.
                layoutParams = RecyclerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight)
            }

            return CellViewHolder(cell)
        }

        override fun onBindViewHolder(holder: CellViewHolder<CellView>, position: Int) {
            super.onBindViewHolder(holder, position)
            val cellText = items[position]
            holder.view.textView.text = cellText
        }

        override fun bindCellView(cellView: CellView, position: Int) {
            // Passes the position to onCellClick, which the wheel uses to scroll to that cell.
            onCellClick(position)
        }
    }

    class CellView(context: Context) : FrameLayout(context) {

        companion object {

            const val DEFAULT_VALUE = 0
        }

        val textView = NatureTextView(getContext()).apply {
            gravity = Gravity.CENTER_VERTICAL
            textAlignment = TEXT_ALIGNMENT_CENTER
            setTextColorValue(AppColors.TabColors.TAB_WHITE)
            applyTypography(Typography.R16)
        }

        init {
            addView(textView, FrameLayoutParams.matchParent())
        }

        /**
         * Each change animates from the text's current color and scale, either to amber at 1.5x or
         * back to white at 1x, so an interrupted change continues from where it is. Scale is
         * applied to both axes.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            val animatorSet = if (selected) {
                AnimatorSet().apply {
                    playTogether(
                        AnimationUtils.createColorAnimation(
                            textView.currentTextColor,
                            AppColors.TabColors.TAB_AMBER.value,
                            null,
                            null
                        ) { color -> textView.setTextColor(color) },
                        ValueAnimator.ofFloat(textView.scaleX, 1.5f).apply {
                            addUpdateListener { animator ->
                                val scale = animator.animatedValue as Float
                                textView.scaleX = scale
                                textView.scaleY = scale
                            }
                        }
                    )
                }
            } else {
                AnimatorSet().apply {
                    playTogether(
                        AnimationUtils.createColorAnimation(
                            textView.currentTextColor,
                            AppColors.TabColors.TAB_WHITE.value,
                            null,
                            null
                        ) { color -> textView.setTextColor(color) },
                        ValueAnimator.ofFloat(textView.scaleX, 1f).apply {
                            addUpdateListener { animator ->
                                val scale = animator.animatedValue as Float
                                textView.scaleX = scale
                                textView.scaleY = scale
                            }
                        }
                    )
                }
            }
            animatorSet.start()
        }
    }
}
