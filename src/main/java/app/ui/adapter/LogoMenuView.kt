/*
 * Builds a vertical side menu with two parts: a scrolling column that begins with a logo and grows
 * with ActionRow items, and a footer column below it. The ScrollView takes all the remaining
 * height through its weight, so the footer stays at the bottom while the items scroll. Callers add
 * rows with the public addItem. It builds each row with createItemView and appends it to
 * scrollContent, whose layout transition animates rows as they appear and disappear. Tapping the
 * logo calls onMenuClickListener through a ThrottledClickListener.
 */
package app.ui.adapter

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import app.icon.ResourceProvider
import styling.ViewStyler
import app.localization2.AppColors
import app.ui.anim.TouchFader
import app.ui.click2.ThrottledClickListener
import app.ui.components.ActionRow
import units.dpToPx
import drawable.DrawableBuilder
import app.ui.ext.isRtl
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.applyMargins
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import java.io.File

@SuppressLint("ViewConstructor")
class LogoMenuView(
    context: Context,
    val onMenuClickListener: () -> Unit,
) : LinearLayout(context) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Twice dpToPx(20), used as the logo's start margin.
     */
    val horizontalMargin = dpToPx(20) * 2

    val logoView = ImageView(context).apply {
        // The logo resource is copied into the cache directory and loaded from that file. Any
        // failure in the lookup or the copy gives null, and the logo is then left without an
        // image.
        try {
            ResourceProvider.findResource("logo-transparent", Resource.Type.Image).let {
                File(context.cacheDir, "logo-transparent").apply { it.copyTo(this) }
            }
        } catch (e: Throwable){
            null
        }?.also { ViewStyler.loadImageFile(this, it) }
        setOnClickListener(ThrottledClickListener(onMenuClickListener))
    }

    val scrollContent = LinearLayout(context).apply {
        orientation = VERTICAL
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.APPEARING)
            enableTransitionType(LayoutTransition.DISAPPEARING)
        }
        addView(
            logoView,
            LinearParams.matchWidthWrapHeight().apply {
                applyMargins(start = horizontalMargin, end = dpToPx(100))
            }
        )
    }

    val footerLayout = LinearLayout(context).apply {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setPaddingRelative(0, 0, 0, dpToPx(20))
    }

    init {
        orientation = VERTICAL
        val logoMenuPadding = dpToPx(16)
        // In RTL, start and bottom get 16 dp and top and end get 0; otherwise it is the other way
        // round. Each pair swaps with the layout direction.
        val start: Int = if (isRtl(context)) logoMenuPadding else DEFAULT_STATE
        val top: Int = if (isRtl(context)) DEFAULT_STATE else logoMenuPadding
        val end: Int = if (isRtl(context)) DEFAULT_STATE else logoMenuPadding
        val bottom: Int = if (isRtl(context)) logoMenuPadding else DEFAULT_STATE
        background = AppColors.GradientBackgrounds.buildBackground(context, start, top, end, bottom)
        // A clickable root takes the taps on its empty areas, so they do not reach views behind
        // the menu.
        isClickable = true
        addView(
            ScrollView(context).apply {
                isVerticalScrollBarEnabled = false
                // Stretches scrollContent to the full viewport height when there are too few rows
                // to fill it.
                isFillViewport = true
                addView(
                    scrollContent,
                    FrameLayoutParams.wrapHeight()
                )
            },
            LinearParams.weightMatchParent()
        )

        addView(
            footerLayout,
            LinearParams.matchWidthWrapHeight()
        )
    }

    fun addItem(
        labelId: String?,
        labelText: String?,
        onClickListener: () -> Unit,
    ) = addItem(createItemView(labelId, labelText, onClickListener))

    private fun addItem(view: View) = scrollContent.addView(
        view,
        LinearParams.matchWidthWrapHeight()
    )

    /**
     * A null id or text becomes an empty string. The background has to be set before TouchFader,
     * because TouchFader writes to background.alpha straight away. It sets that alpha to its
     * default of 0, so the white fill is hidden at rest.
     */
    fun createItemView(
        labelId: String?,
        labelText: String?,
        onClickListener: () -> Unit,
    ): ActionRow = ActionRow(context, labelText.orEmpty(), labelId.orEmpty(), false).apply {
        background = DrawableBuilder(context).apply {
            setSolidColor(AppColors.ButtonColors.WHITE_FILL)
        }.buildDrawable()
        TouchFader(this, pressDepth = 10)
        setOnClickListener { onClickListener.invoke() }
    }
}
