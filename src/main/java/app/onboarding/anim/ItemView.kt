/*
 * Builds one onboarding page cell in code: a 160dp square ImageView above a TitleSubtitleView
 * whose title and subtitle are centered. Both children are added first, then placed with a
 * ConstraintSet cloned from this layout. The title ends up pinned near the bottom, and the image
 * is centered in the space left above it.
 */
package app.onboarding.anim

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import units.dpToPx
import app.ui.TitleSubtitleView
import app.ui2.ConstraintLayoutParams
import com.velroren.android.ui.view.Typography

class ItemView(context: Context) : ConstraintLayout(context) {
    val imageView: ImageView
    val titleView: TitleSubtitleView
    init {
        val hps = 20.dpToPx
        // Twice the side margin; used as the title's gap from the bottom edge.
        val hpb = 20.dpToPx * 2

       val imagesize = 160.dpToPx

        imageView = ImageView(context).apply {
            // The ConstraintSet below addresses children by id, so each child needs a generated
            // id.
            this.id = View.generateViewId()
            isSaveEnabled = false
        }
        addView(imageView,ConstraintLayoutParams(imagesize,imagesize))

        titleView = TitleSubtitleView(context).apply {
            this.id = View.generateViewId()
            isSaveEnabled = false
            titleTextAlignment = View.TEXT_ALIGNMENT_CENTER
            subTitleTextAlignment = View.TEXT_ALIGNMENT_CENTER
            titleTypography = Typography.M20

        }
        addView(titleView,ConstraintLayoutParams.createMatchWidthWrapHeight())


        ConstraintSet().apply {
            // Cloning must come after both addView calls, so the set already knows each child and
            // its size.
            clone(this@ItemView)
            imageView.apply {
                connect(id, START,PARENT_ID,START)
                connect(id, TOP,PARENT_ID,TOP)
                connect(id, END,PARENT_ID,END)
                // The image's top is pinned to the parent and its bottom to the title's top, which
                // centers it vertically in the area above the title.
                connect(id, BOTTOM,titleView.id,TOP)
            }
            titleView.apply {
                connect(id, START,PARENT_ID,START,hps)
                connect(id, END,PARENT_ID,END,hps)
                connect(id, BOTTOM,PARENT_ID,BOTTOM,hpb)
            }
            applyTo(this@ItemView)

        }

    }


}
