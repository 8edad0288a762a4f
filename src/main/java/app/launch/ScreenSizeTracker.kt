/*
 * Measures the activity's usable window size in pixels and keeps it in a shared field. On API 30
 * and later it subtracts the navigation bar and display cutout insets from the window bounds,
 * including hidden ones. Older versions read the default display size instead. Each side is then
 * compared with the configuration's dp size times density.
 */
package app.launch

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.WindowInsets
import com.velroren.nzcodebase.extenstions.simpleClassName
import kotlin.math.abs
import kotlin.math.ceil

object ScreenSizeTracker {
    /**
     * Stays 0 by 0 until the first call to updateSize.
     */
    var currentSize: ScreenSize = ScreenSize(0, 0)
    fun updateSize(activity: Activity, configuration: Configuration?) {
        // When no configuration is passed, the activity's current one is used.
        val resolvedConfig = configuration ?: activity.resources.configuration
        val density = activity.resources.displayMetrics.density
        val size = Point()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val rawWindowMetrics = activity.windowManager.currentWindowMetrics
            val insets =
                rawWindowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout())
            val insetsWidth: Int = insets.right + insets.left
            val insetsHeight: Int = insets.top + insets.bottom

            rawWindowMetrics.bounds.apply {
                size.x = width() - insetsWidth
                size.y = height() - insetsHeight
            }
        } else {
            activity.windowManager.defaultDisplay.getSize(size)
        }

        // the measured size is kept when it is within 3px of the configuration size,
        // otherwise the configuration size is used
        if (resolvedConfig.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
            // For example, 411dp at density 2.625 gives ceil(1078.875) = 1079, so a measured 1080
            // is kept while a measured 1070 becomes 1079.
            val screenWidth = ceil(resolvedConfig.screenWidthDp * density).toInt()
            if (abs(size.x - screenWidth) > 3) {
                size.x = screenWidth
            }
        }
        if (resolvedConfig.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
            val screenHeight = ceil(resolvedConfig.screenHeightDp * density).toInt()
            if (abs(size.y - screenHeight) > 3) {
                size.y = screenHeight
            }
        }
        currentSize = ScreenSize(size.x, size.y)
        Log.d(simpleClassName(), "Screen Size updated: ${currentSize}")
    }

    data class ScreenSize(val width: Int, val height: Int) {
        override fun toString(): String = "Size(width=$width, height=$height)"
    }
}
