/*
 * Builds a cell's layout params: toSize and createLayoutParams both go through DimensionMapper,
 * which reads width and height from dimension.size.
 */
package app.ui.listener

import app.ui2.RecyclerLayoutParams
import com.velroren.nzcodebase.models.NZCellDimension

interface DimensionProvider {
    val dimension: Dimension

    /** Layout params of the current cell size. */
    fun toSize(): RecyclerLayoutParams = DimensionMapper.toSize(this)

    fun createLayoutParams(): RecyclerLayoutParams = toSize()

    object DimensionMapper {
        fun toSize(provider: DimensionProvider): RecyclerLayoutParams =
            RecyclerLayoutParams(
                provider.dimension.size.width,
                provider.dimension.size.height
            )
    }

    data class Dimension(val cellDimension: NZCellDimension) {
        /**
         * Declared in the body, so it starts at 0 by 0 and is left out of data-class equals and
         * copy.
         */
        var size: NZCellDimension.Size = NZCellDimension.Size(0, 0)
    }
}
