/*
 * Builds the onboarding screen in code: a ViewPager2 with OnBoardingAdapter fills the top, and
 * below a 1dp divider a bottom bar holds a dot indicator and a ViewPagerController that receives
 * onAction. All children get generated ids and have state saving turned off, then one
 * ConstraintSet wires them together. The divider sits 80dp above the parent's bottom, so that
 * strip forms the bar.
 */
package app.viewmodel2

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.viewpager2.widget.ViewPager2
import com.velroren.android.ui.screen.onboarding.sub.ViewPagerController
import indicator.PagerIndicator
import app.ui2.ConstraintLayoutParams
import app.onboarding.anim.OnBoardingAdapter
import app.localization2.AppColors
import units.dpToPx

@SuppressLint("ViewConstructor")
class OnboardingView(context: Context, private val onAction: () -> Unit) : ConstraintLayout(context) {

    val pager = ViewPager2(context).apply {
        id = generateViewId()
        isSaveEnabled = false
        adapter = OnBoardingAdapter()
    }

    val dotIndicator: PagerIndicator.DotIndicator

    val actionButton: ViewPagerController

    init {
        val margin = dpToPx(20)

        addView(pager, ConstraintLayoutParams.matchBoth())

        // The divider's height is fixed at 1dp, while its width comes from the START and END
        // constraints through MATCH_CONSTRAINT.
        val divider = View(context).apply {
            id = generateViewId()
            isSaveEnabled = false
        }
        addView(divider, ConstraintLayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, dpToPx(1)))


        dotIndicator = PagerIndicator.DotIndicator(context).apply {
            id = generateViewId()
            isSaveEnabled = false
            selectedDotColor = AppColors.SnackbarColors.AMBER_TEXT.color
            dotColor = AppColors.SnackbarColors.WHITE_TEXT.color
        }
        addView(dotIndicator, ConstraintLayoutParams.wrapBoth())

        actionButton = ViewPagerController(context, onAction).apply {
            id = generateViewId()
            isSaveEnabled = false
        }
        addView(actionButton, ConstraintLayoutParams.wrapBoth())

        ConstraintSet().apply {
            // Cloning copies the layout params of views already added, so every addView must come
            // before this call.
            clone(this@OnboardingView)

            // ViewPager
            connect(pager.id, TOP, PARENT_ID, TOP)
            connect(pager.id, START, PARENT_ID, START)
            connect(pager.id, END, PARENT_ID, END)
            // The pager fills down to the divider, leaving the 80dp bar below it free.
            connect(pager.id, BOTTOM, divider.id, TOP)

            // Divider
            connect(divider.id, START, PARENT_ID, START)
            connect(divider.id, END, PARENT_ID, END)
            connect(divider.id, BOTTOM, PARENT_ID, BOTTOM, dpToPx(80))

            // PageIndicator
            connect(dotIndicator.id, START, PARENT_ID, START)
            // Constrained on all four sides, the indicator centres horizontally and vertically in
            // the bar between the divider and the parent's bottom.
            connect(dotIndicator.id, TOP, divider.id, BOTTOM)
            connect(dotIndicator.id, END, PARENT_ID, END)
            connect(dotIndicator.id, BOTTOM, PARENT_ID, BOTTOM)

            // Action Button
            connect(actionButton.id, TOP, divider.id, BOTTOM)
            // The button is pinned to the end with the 20dp margin and centred vertically in the
            // bar.
            connect(actionButton.id, END, PARENT_ID, END, margin)
            connect(actionButton.id, BOTTOM, PARENT_ID, BOTTOM)
        }.applyTo(this)
    }
}
