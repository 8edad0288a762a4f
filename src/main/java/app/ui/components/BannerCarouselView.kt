/*
 * Shows banners in a ViewPager2 with a dot indicator underneath, laid out inside a
 * ConstraintLayout. Both children get generated ids so that a ConstraintSet can link them. The
 * pager has a 2:1 ratio and is tied to the parent's start, top and end; the indicator sits below
 * the pager and is tied to the parent's sides and bottom. reset returns to the first page and
 * clears the indicator, and getSavedState exposes the current page index for the caller to store.
 */
package app.ui.components

import android.view.ViewGroup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.model.Banner
import app.ui.RoundedImageView
import app.ui.listener.Resettable
import app.ui2.ConstraintLayoutParams
import app.ui2.MarginUtils
import app.ui2.RecyclerLayoutParams
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.screen.navigator.sub.ParcelableNumber
import indicator.PagerIndicator

@SuppressLint("ViewConstructor")
class BannerCarouselView(
    context: Context,
    onBannerClickListener: (Banner) -> Unit
) : ConstraintLayout(context), Resettable {

    val bannerAdapter = BannerAdapter(onBannerClickListener)
    val pager: ViewPager2
    val dotIndicator: PagerIndicator.DotIndicator

    init {
        pager = ViewPager2(context).apply {
            id = View.generateViewId()
            // With saving disabled, the pager does not restore its own page. The position is
            // instead exposed through getSavedState.
            isSaveEnabled = false
            adapter = bannerAdapter
        }
        addView(pager, ConstraintLayoutParams.ConstraintParamsFactory.createMatchBoth())

        dotIndicator = PagerIndicator.DotIndicator(context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
            selectedDotColor = AppColors.InputColors.DEEP_TEAL_FILL.value
            dotColor = AppColors.InputColors.LIME_FILL.value
            spaceBetweenDotCenters = AppUtils.dpToPx(10)
        }
        // The top margin is 20dp / 2 = 10dp, separating the dots from the pager's bottom edge.
        val indicatorTopMargin = AppUtils.dpToPx(20) / 2
        val indicatorParams = ConstraintLayoutParams.ConstraintParamsFactory.createWrapBoth()
        MarginUtils.setMargins(indicatorParams, 0, indicatorTopMargin, 0, 0)
        addView(dotIndicator, indicatorParams)

        ConstraintSet().apply {
            // clone reads the children's current layout params and ids. It therefore needs both
            // views already added with ids, which is why generateViewId runs first.
            clone(this@BannerCarouselView)
            // Pager
            setDimensionRatio(pager.id, "2:1")
            connect(pager.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(pager.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(pager.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Dot indicator
            connect(dotIndicator.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(dotIndicator.id, ConstraintSet.TOP, pager.id, ConstraintSet.BOTTOM)
            connect(dotIndicator.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // With its top tied to the pager and its bottom tied to the parent, the indicator is
            // placed between the pager's bottom edge and the bottom of the layout.
            connect(dotIndicator.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }.applyTo(this@BannerCarouselView)
    }

    override fun reset() {
        // Passing false jumps to page 0 without a smooth-scroll animation.
        pager.setCurrentItem(0, false)
        dotIndicator.reset()
    }

    fun getSavedState(): Parcelable {
        // Only the current page index is saved, as a number.
        return ParcelableNumber(pager.currentItem)
    }

    class BannerAdapter(
        private val onBannerClickListener: (Banner) -> Unit
    ) : BaseAdapter<Banner, RoundedImageView>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<RoundedImageView> {
            val view = RoundedImageView(parent.context, 0.0f).apply {
                // ViewPager2 requires its pages to fill it in both dimensions, so any other layout
                // params would be rejected.
                layoutParams = RecyclerLayoutParams(RecyclerLayoutParams.MATCH_PARENT, RecyclerLayoutParams.MATCH_PARENT)
            }
            return CellViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: BaseAdapter<Banner, RoundedImageView>.CellViewHolder<RoundedImageView>,
            index: Int
        ) {
            // The base adapter's binding runs first, then the banner's media is loaded into the
            // image view.
            super.onBindViewHolder(holder, index)
            holder.view.loadImage(items[index].media)
        }

        override fun bindCellView(cellView: RoundedImageView, index: Int) {
            onBannerClickListener(items[index])
        }
    }
}
