/*
 * Draws a horizontal row of rounded dots that follows a ViewPager2, with the current page shown as
 * a wider dot in the selected color. attachViewPager builds the dots, registers the page-change
 * callback and watches the adapter so the dot count follows data changes or the
 * maxVisibleIndicators cap. While the user drags, onPageScrolled blends width and color between
 * the current dot and the next one; onPageSelected then sets the old dot back to normal and the
 * new one to selected. currentIndex is shared by setIndicators and onPageSelected and names the
 * dot last drawn as selected.
 */
package app.ui

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import units.dpToPx
import com.velroren.nzcodebase.ui.LinearParams
import color.ColorValue
import drawable.DrawableBuilder
import app.localization2.AppColors.InputColors

class PageIndicator(context: Context) : LinearLayout(context) {

    /**
     * Number of dots built by the last setIndicators call; onPageSelected ignores positions
     * outside 0 until this value.
     */
    private var indicatorCount = 0

    /**
     * Index of the dot currently drawn as selected; it is set to 0 whenever a non-empty row is
     * rebuilt.
     */
    private var currentIndex = INITIAL_INDEX

    /**
     * Setting a non-null value rebuilds the row with that many dots at once; setting null only
     * stores it.
     */
    var maxVisibleIndicators: Int? = null
        set(value) {
            field = value
            value?.also { setIndicators(it) }
        }

    var viewPager: ViewPager2? = null

    var dotColor: ColorValue = InputColors.LIME_FILL

    var selectedDotColor: ColorValue = InputColors.DEEP_TEAL_FILL

    // Width for inactive dots
    var minDotSize = 6.dpToPx()

    // Width for the active dot
    var maxDotSize = this@PageIndicator.minDotSize

    var marginBetweenDots = 10.dpToPx()

    private val pageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // diff is 0 while maxDotSize still equals minDotSize, its starting value, and then
                // only the colors blend during a drag.
                val diff = maxDotSize - minDotSize

                // Update the currently selected indicator (shrink it as the offset increases)
                if (position < childCount - 1) {
                    // Example: minDotSize 6 px, maxDotSize 18 px, offset 0.25 gives diff 12 and
                    // width 6 + (0.75 × 12).toInt() = 15, while the next dot gets 6 + 3 = 9. The
                    // guard above skips the last dot, which has no next dot to grow.
                    val width = minDotSize + ((1 - positionOffset) * diff).toInt()

                    // Interpolate color from selectedDotColor to dotColor
                    val selectedColor =
                        ArgbEvaluator()
                            .evaluate(positionOffset, selectedDotColor.resolve(context), dotColor.value)
                            // ArgbEvaluator returns an Object, so the safe cast falls back to the
                            // unblended selected color if it isn't an Int.
                            as? Int
                            ?: selectedDotColor.value

                    // Update current indicator with new width and color
                    getChildAt(position)?.apply {
                        // Only the width changes during a drag; the height stays minDotSize and
                        // the right margin stays marginBetweenDots.
                        layoutParams =
                            LinearParams(width, minDotSize).apply {
                                setMargins(0, 0, marginBetweenDots, 0)
                            }
                        background =
                            DrawableBuilder(context).apply {
                                // selectedColor is a raw ARGB Int, so it goes into the builder
                                // state directly rather than through fill with a ColorValue.
                                state.fillColor = selectedColor
                                cornerRadius(6.dpToPx())
                            } .build()
                    }

                    // Update the next indicator (expand it as the offset increases)
                    val nextWidth = minDotSize + (diff * positionOffset).toInt()

                    // Interpolate color from dotColor to selectedDotColor
                    val nextColor =
                        ArgbEvaluator()
                            .evaluate(positionOffset, dotColor.value, selectedDotColor.value)
                            as? Int
                            ?: dotColor.value

                    // Update next indicator with new width and color
                    getChildAt(position + 1)?.apply {
                        layoutParams =
                            LinearParams(nextWidth, minDotSize).apply {
                                setMargins(0, 0, marginBetweenDots, 0)
                            }
                        background =
                            DrawableBuilder(context).apply {
                                state.fillColor = nextColor
                                cornerRadius(6.dpToPx())
                            } .build()
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // A position past the built dots, for example when maxVisibleIndicators caps the
                // row below the page count, leaves every dot as it is.
                if (position in 0 until indicatorCount) {
                    // The old selection is reset before the new one is drawn, so when position
                    // equals currentIndex the same dot ends up selected again.
                    getChildAt(currentIndex)?.apply {
                        background = createDotDrawable(context, dotColor)
                        layoutParams =
                            LinearParams(minDotSize, minDotSize).apply {
                                setMargins(0, 0, marginBetweenDots, 0)
                            }
                    }
                    getChildAt(position)?.apply {
                        background = createDotDrawable(context, selectedDotColor)
                        layoutParams =
                            LinearParams(maxDotSize, minDotSize).apply {
                                setMargins(0, 0, marginBetweenDots, 0)
                            }
                    }
                    currentIndex = position
                }
            }
        }

    init {
        orientation = HORIZONTAL
    }

    /**
     * Rebuilds every dot from scratch, so any widths left by an unfinished drag are dropped; a
     * count of 0 leaves an empty row and keeps currentIndex.
     */
    private fun setIndicators(count: Int) {
        indicatorCount = count
        removeAllViews()

        // Add indicators for each page
        repeat(count) {
            val indicator =
                View(context).apply {
                    layoutParams =
                        LinearParams(6.dpToPx(), 6.dpToPx()).apply {
                            setMargins(0, 0, marginBetweenDots, 0)
                        }
                    background = createDotDrawable(context, dotColor)
                }
            addView(indicator)
        }

        // Set the first indicator as selected and adjust its width
        if (indicatorCount > 0) {
            // Resets the dot at the old currentIndex to minDotSize before dot 0 becomes selected;
            // if that index is past the new row, getChildAt gives null and this is skipped.
            getChildAt(currentIndex)?.apply {
                background = createDotDrawable(context, dotColor)
                layoutParams =
                    LinearParams(minDotSize, minDotSize).apply {
                        setMargins(0, 0, marginBetweenDots, 0)
                    }
            }

            getChildAt(0)?.apply {
                background = createDotDrawable(context, selectedDotColor)
                layoutParams =
                    LinearParams(maxDotSize, minDotSize).apply {
                        setMargins(0, 0, marginBetweenDots, 0)
                    }
            }

            currentIndex = 0
        }
    }

    /**
     * Call this after the ViewPager2 has its adapter, because the data observer is registered only
     * on the adapter present at this moment.
     */
    fun attachViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager.also { vp ->
            vp.adapter
                ?.registerAdapterDataObserver(
                    object : RecyclerView.AdapterDataObserver() {
                        override fun onChanged() {
                            // A cap no larger than the adapter's item count wins and leaves
                            // visibility untouched. Otherwise dots follow that value and the row
                            // is hidden when it is 0 or 1.
                            maxVisibleIndicators
                                ?.takeIf { it <= (vp.adapter?.itemCount ?: 0) }
                                ?.also { maxVisibleIndicators ->
                                    setIndicators(maxVisibleIndicators)
                                    // Returns from onChanged() itself, because also is inline. This skips
                                    // the visibility update below.
                                    return
                                }
                            // Example: a cap of 3 with 5 items builds 3 dots in the branch above;
                            // a cap of 8 with 5 items, or no cap, reaches here and shows 5 dots; 1
                            // item or none hides the row.
                            visibility =
                                if ((vp.adapter?.itemCount ?: 0) > 1) {
                                    setIndicators(vp.adapter?.itemCount ?: 0)
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }
                    }
                )
        }

        // Set up indicators and attach the page change listener
        setIndicators(maxVisibleIndicators ?: 0)
        // The first dots come only from maxVisibleIndicators, or none when it is null; the
        // adapter's count is used once onChanged runs.
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    companion object {
        private const val INITIAL_INDEX = 0

        /**
         * Builds a dot background filled with the given color and rounded by 6 dp; callers set the
         * dot's size through its layout params.
         */
        fun createDotDrawable(context: Context, color: ColorValue): Drawable {
            return DrawableBuilder(context).apply {
                fill(color)
                cornerRadius(6.dpToPx())
            } .build()
        }
    }
}
