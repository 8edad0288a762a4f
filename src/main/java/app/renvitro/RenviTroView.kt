/*
 * Shows stores as a horizontally paged carousel: a ViewPager2 backed by RenviTroAdapter, with
 * neighbouring pages scaled and shifted by CarouselPageTransformer. A page the user lands on is
 * looked up in stores and reported through onItemClickListener. stores is held separately from the
 * adapter's items and has to match them position for position. setSelectedStore moves the pager
 * from code and can keep that move from reaching the listener.
 */
package app.renvitro

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.coroutines.internal.AppUtils
import app.model.Store
import app.ui.ext.isRtl
import app.ui2.MarginUtils
import com.velroren.nzcodebase.ui.FrameLayoutParams
import kotlin.math.abs

/**
 * Horizontal carousel of stores shown in a [ViewPager2].
 */
@SuppressLint("ViewConstructor")
class RenviTroView(
    context: Context,
    onItemClickListener: (Store) -> Unit,
    onNavigateClickListener: (Store) -> Unit
) : LinearLayout(context) {
    val storeAdapter = RenviTroAdapter(onItemClickListener,onNavigateClickListener)
    private val pageMargin = AppUtils.dpToPx(10)
    val pager = ViewPager2(context)
    var stores = listOf<Store>()
    /**
     * Set while the page is moved for a location update, so that move is not reported as a tap.
     */
    private var isLocationUpdate = false

    /**
     * Registered only while attached; getOrNull ignores positions outside stores.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (isLocationUpdate) return
            stores.getOrNull(position)?.let(onItemClickListener)
        }
    }

    init {
        orientation = VERTICAL
        // Children and padding are not clipped, so scaled and shifted neighbour pages stay visible
        // beside the current one.
        clipChildren = false
        clipToPadding = false
        AppUtils.dpToPx(10).let { setPaddingRelative(it, 0, it, 0) }
        pager.apply {
            adapter = storeAdapter
            clipChildren = false
            clipToPadding = false
            // Keeps three pages on each side laid out so the transformer can place the peeking
            // neighbours.
            offscreenPageLimit = 3
            overScrollMode = View.OVER_SCROLL_NEVER
            this@RenviTroView.addView(this, FrameLayoutParams.matchWidthWrapHeight()
                .apply { MarginUtils.setMargins(this, pageMargin, 0, pageMargin, 0) })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The transformer depends on the width, so it is rebuilt on each size change. With w =
        // 1080 px and a 30 px margin, the centre offset is 30 / 1020 ≈ 0.029.
        pager.setPageTransformer(
            CarouselPageTransformer(
                context.isRtl,
                AppUtils.dpToPx(0),
                AppUtils.dpToPx(5),
                pageMargin.toFloat() / (w - pageMargin * 2),
                AppUtils.dpToPx(8)
            )
        )
    }

    /**
     * Shows the store at [index]; a move made for a location update is not reported to the item
     * listener.
     */
    fun setSelectedStore(index: Int, shouldAnimate: Boolean, isFromLocationUpdate: Boolean) {
        isLocationUpdate = isFromLocationUpdate
        pager.setCurrentItem(index, shouldAnimate)
        // Cleared right after the call, so it suppresses only a selection callback delivered
        // during setCurrentItem itself.
        isLocationUpdate = false
    }

    companion object {
        const val startIndex = 0
    }

    /**
     * Scales, elevates and shifts each page by its distance from the centred position.
     */
    class CarouselPageTransformer(
        private val isRtl: Boolean,
        private val peekSize: Int,
        private val elevationStep: Int,
        private val centerOffset: Float,
        private val translationFactor: Int
    ) : ViewPager2.PageTransformer {
        override fun transformPage(view: View, f: Float) {
            // diff is the page's distance from centerOffset. At diff 0.5, scaleY is 0.925 and
            // elevation is peekSize plus half of elevationStep.
            val diff = abs(f - centerOffset)
            when {
                diff >= 1.0f -> {
                    view.elevation = peekSize.toFloat()
                    view.scaleY = 0.85f
                }
                else -> {
                    view.elevation = peekSize + elevationStep * (1.0f - diff)
                    view.scaleY = (0.85f - 1.0f) * diff + 1.0f
                }
            }
            // The shift grows with page position and is mirrored in right-to-left layouts.
            f.times(translationFactor).let { view.translationX = if (isRtl) -it else it }
        }
    }
}
