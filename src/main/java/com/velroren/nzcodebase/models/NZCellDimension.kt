/*
 * Works out grid cell sizes from an available width. It fits as many columns of the nominal item
 * width as it can, with at least one, and splits the space left after spacing evenly among them. A
 * height function, chosen by the factory methods, then turns each cell's width into its height.
 */
package com.velroren.nzcodebase.models

import android.view.ViewGroup

class NZCellDimension (val itemWidth: Int, val spacing: Int, val onlyInnerMargins: Boolean, private val heightProvider: (itemWidth: Int) -> Int) {
    companion object Factory {
        /**
         * The height is the cell width plus extraHeight, cut back to an Int.
         */
        fun dynamicHeight(extraHeight: Int, itemWidth: Int, spacing: Int): NZCellDimension = NZCellDimension(itemWidth, spacing, false, { (it / 1.0f + extraHeight).toInt() })
        fun fixedHeight(itemWidth: Int, spacing: Int, rowHeight: Int, onlyInnerMargins: Boolean): NZCellDimension = NZCellDimension(itemWidth, spacing, onlyInnerMargins, {rowHeight})
        /**
         * The height function always returns WRAP_CONTENT instead of a pixel height.
         */
        fun fixedHeightDefault(itemWidth: Int, spacing: Int): NZCellDimension = fixedHeight(itemWidth, spacing, ViewGroup.LayoutParams.WRAP_CONTENT, false)
    }

    data class Dimension(val onlyInnerMargins: Boolean, val size: Size, val cols: Int, val spacing: Int, val spacingOffset: Int)
    data class Size(val width: Int, val height: Int)

    /** [calculate] for the width of this screen size. */
    fun calculate(screenSize: app.launch.ScreenSizeTracker.ScreenSize): Dimension = calculate(screenSize.width)

    /**
     * For example, 1001 wide with itemWidth 300, spacing 10 and outer margins gives 3 columns and
     * 4 gaps, so width is (1001 - 40) / 3 = 320 and the offset is (1001 - 960) % 4 = 1.
     */
    fun calculate(availableSpace: Int): Dimension {
        var cols = availableSpace / itemWidth
        if (cols < 1)  cols = 1

        /**
         * Inner-only spacing counts just the gaps between columns; otherwise the two outer edges
         * count too.
         */
        val spacingCounts = if (onlyInnerMargins) cols - 1 else cols + 1
        val width = (availableSpace - (spacing * spacingCounts)) / cols
        /**
         * A single column with inner-only spacing has no gaps, so this check avoids taking a
         * remainder by zero.
         */
        val spacingCorrection = if (spacingCounts == 0) 0 else (availableSpace -  (width * cols)) % spacingCounts
        return Dimension(onlyInnerMargins, Size(width, heightProvider(width)), cols, spacing, spacingCorrection)
    }
}
