/*
 * Builds an app bar whose single FrameLayout row holds a start button strip and an end button
 * strip pinned to opposite edges, over a layered background. Button padding and slot size come
 * from minimumHeight, which the base init sets before any subclass adds buttons.
 * CenterViewActionBarView places a view in the middle of that row and recomputes its side margins
 * after every start or end button is added, so the middle view stays centered and clear of both
 * strips. The concrete bars combine these pieces: a close button with a start-aligned title, a
 * back button with a centered two-line title, or a centered image.
 */
package com.velroren.android.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui2.LinearLayouts
import com.velroren.android.ui.screen.Source
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.velroren.android.R
import com.velroren.android.ui.screen.search.core.SearchScreenArgs
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import units.dpToPx
import drawable.DrawableBuilder
import drawable.LayerDrawableBuilder
import app.ui.ext.isRtl
import app.ui.ext.setMaxLinesEllipsize
import app.ui2.applyMargins
import app.icon.ResourceProvider
import styling.applyTypography
import styling.setAttributedText
import styling.loadImage
import app.localization2.AppColors
import app.ui.AttributedStringBuilder
import app.ui.IconView
import app.ui.NatureTextView
import java.io.File
import kotlin.math.max

abstract class ActionBarView(context: Context) : LinearLayout(context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * 20dp; half of it insets each button strip from its outer edge and is also part of the center
     * view's margin.
     */
    val itemMargin: Int = 20.dpToPx()
    /**
     * Fraction of minimumHeight used as button padding on every side: with the 56dp minimum that
     * is 14dp, leaving a 28dp icon area inside a 56dp slot.
     */
    val itemPaddingScale = 0.25

    val endLayout: LinearLayout
    val startLayout: LinearLayout
    val actionBarFrameLayout: FrameLayout

    init {
        orientation = VERTICAL
        minimumHeight = 56.dpToPx()
        // Two solid layers, gray first and the surface fill second, with a 1dp bottom inset set on
        // the builder.
        val background = LayerDrawableBuilder().apply {
            add(DrawableBuilder(context).apply { solidColor(AppColors.InputColors.LIGHT_GRAY_FILL) }.build())
            add(DrawableBuilder(context).apply { solidColor(AppColors.GradientBackgrounds.SURFACE_FILL) }.build())
            inset(0, 0, 0, 1.dpToPx())
        }.build()
        this.background = background
        val actionBarLayout = FrameLayout(context)
        endLayout = LinearLayouts.create(context, 0)
        val endLayoutParams = FrameLayoutParams(WRAP_CONTENT, MATCH_PARENT)
        endLayoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // 10dp from the 20dp itemMargin, applied to the end strip's end side and the start strip's
        // start side.
        val halfMargin = itemMargin / 2
        endLayoutParams.applyMargins(0, 0, halfMargin, 0)
        actionBarLayout.addView(endLayout, endLayoutParams)
        startLayout = LinearLayouts.create(context, 0)
        val startLayoutParams = FrameLayoutParams(WRAP_CONTENT, MATCH_PARENT)
        startLayoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        startLayoutParams.applyMargins(halfMargin, 0, 0, 0)
        actionBarLayout.addView(startLayout, startLayoutParams)
        actionBarFrameLayout = actionBarLayout
        // The bar row is the first child of this vertical layout, so views added later with
        // addCustomView stack below it.
        addView(actionBarFrameLayout, LinearParams.matchWidthWrapHeight())
    }

    /**
     * A null listener leaves the icon's existing click handling untouched. When wrapContent is
     * true the slot width is fixed at minimumHeight (a square), and when false it is WRAP_CONTENT;
     * the height is always minimumHeight, e.g. a 56dp square with 14dp padding.
     */
    open fun addEndButton(iconView: IconView, wrapContent: Boolean, onClickListener: View.OnClickListener?) {
        onClickListener?.let { iconView.setOnClickListener(it) }
        val padding = (this.minimumHeight * itemPaddingScale).toInt()
        iconView.setPadding(padding, padding, padding, padding)
        val width = if (wrapContent) this.minimumHeight else WRAP_CONTENT
        endLayout.addView(iconView, LinearParams(width, this.minimumHeight))
    }

    /**
     * Same sizing as addEndButton, but the listener is required and always set.
     */
    open fun addStartButton(iconView: IconView, wrapContent: Boolean, onClickListener: View.OnClickListener) {
        iconView.setOnClickListener(onClickListener)
        val padding = (this.minimumHeight * itemPaddingScale).toInt()
        iconView.setPadding(padding, padding, padding, padding)
        val width = if (wrapContent) this.minimumHeight else WRAP_CONTENT
        startLayout.addView(iconView, LinearParams(width, this.minimumHeight))
    }

    fun addCustomView(view: ViewGroup, layoutParam: LinearParams) {
        addView(view, layoutParam)
    }

    fun addCartIcon(source: Source) = addCartButton(source)

    fun addCartButton(source: Source) {
        // No listener is passed, so clicks are left to whatever the cart icon view sets up itself.
        addEndButton(NatureCartIconView(context, source), true, null)
    }

    fun addSearchButton(source: Source) {
        val searchButton = IconView(context).apply {
            icon = "Search"
        }
        addEndButton(searchButton, true, View.OnClickListener {
            // The search screen reads its arguments under "screenArgs".
            val args = SearchScreenArgs(source, SearchScreenArgs.Requirements(null))
            // findNavController is resolved from this view, so the bar must sit inside a
            // navigation host when clicked.
            Navigation.findNavController(this).navigate(R.id.searchFragment, bundleOf("screenArgs" to args))
        })
    }

    /**
     * centerView is created while this class is constructed, after the base init has built
     * actionBarFrameLayout but before a subclass's own fields and init run, so createCenterView
     * must not rely on them.
     */
    abstract class CenterViewActionBarView<V : View>(context: Context) : ActionBarView(context) {
        val centerView: V = createCenterView()

        init {
            // Added after both strips, so the center view is the last child of the row and draws
            // above them.
            actionBarFrameLayout.addView(centerView, getCenterViewLayoutParams().apply {
                gravity = Gravity.CENTER
            })
        }

        abstract fun createCenterView(): V
        open fun getCenterViewLayoutParams(): FrameLayoutParams = FrameLayoutParams.wrapContent()

        /**
         * Final so that every added button on either side is followed by a margin recalculation.
         */
        final override fun addEndButton(iconView: IconView, wrapContent: Boolean, onClickListener: View.OnClickListener?) {
            super.addEndButton(iconView, wrapContent, onClickListener)
            updateCenterMargins()
        }

        final override fun addStartButton(iconView: IconView, wrapContent: Boolean, onClickListener: View.OnClickListener) {
            super.addStartButton(iconView, wrapContent, onClickListener)
            updateCenterMargins()
        }

        // Equal margins on both sides keep the center view centered, clear of the wider button side
        fun updateCenterMargins() {
            // measure(0, 0) uses UNSPECIFIED specs, giving each strip's natural width. For
            // example, one 56dp back button at the start and nothing at the end gives maxSide 56dp
            // and a margin of 56 + 2 + 10 = 68dp on both sides.
            startLayout.measure(0, 0)
            endLayout.measure(0, 0)
            val startWidth = startLayout.measuredWidth
            val endWidth = endLayout.measuredWidth
            val maxSide = max(startWidth, endWidth)
            val margin = maxSide + 2.dpToPx() + (itemMargin / 2)
            val centerParams = centerView.layoutParams as ViewGroup.LayoutParams
            // Margins are only applied when the params support them; reassigning layoutParams
            // below makes the view lay out again either way.
            if (centerParams is ViewGroup.MarginLayoutParams) {
                centerParams.marginEnd = margin
                centerParams.marginStart = margin
            }
            centerView.layoutParams = centerParams
        }
    }

    @SuppressLint("ViewConstructor")
    class CloseActionBarView(context: Context, onCloseClickListener: () -> Unit) : ActionBarView(context) {

        companion object {
            const val DEFAULT_VALUE = 0
        }

        private val titleView: NatureTextView

        fun setTitle(title: String) {
            titleView.text = title
        }

        fun setTitle(title: AttributedStringBuilder) {
            titleView.setAttributedText(title)
        }

        /** The title text; the same as [setTitle]. */
        var title: String
            get() = titleView.text.toString()
            /**
             * The JVM name keeps this setter from clashing with the setTitle(String) function,
             * which has the same JVM signature.
             */
            @JvmName("assignTitle") set(value) = setTitle(value)

        init {
            // Drops the layered background that the base init set.
            background = null
            titleView = NatureTextView(getContext()).apply {
                applyTypography(Typography.M16)
            }
            val titleLayoutParams = FrameLayoutParams.wrapContent()
            titleLayoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // The title sits 20dp from the start edge, in the area that the start strip would use;
            // this bar adds no start buttons.
            titleLayoutParams.applyMargins(itemMargin, 0, 0, 0)
            actionBarFrameLayout.addView(titleView, titleLayoutParams)
            val closeButton = IconView(context).apply {
                icon = "Close"
                color = AppColors.SnackbarColors.TEXT_ON_DARK
            }
            addEndButton(closeButton, true, View.OnClickListener { onCloseClickListener() })
        }
    }

    @SuppressLint("ViewConstructor")
    class BackActionBarView(context: Context) : CenterViewActionBarView<View>(context) {

        val backButton: IconView

        fun setBackButtonIcon(iconRes: String) {
            backButton.icon = iconRes
        }

        /**
         * The cast relies on createCenterView returning a NatureTextView.
         */
        fun setTitle(title: String) {
            (centerView as NatureTextView).text = title
        }

        /** The title text; the same as [setTitle]. */
        var title: String
            get() = (centerView as NatureTextView).text.toString()
            /**
             * Renamed on the JVM for the same clash with setTitle(String) as in
             * CloseActionBarView.
             */
            @JvmName("assignTitle") set(value) = setTitle(value)

        companion object {
            const val DEFAULT_VALUE = 0
        }

        override fun createCenterView(): View {
            return NatureTextView(context).apply {
                textAlignment = TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                applyTypography(Typography.M16)
                // At most two lines, then ellipsized, so a long title keeps the bar's height
                // bounded.
                setMaxLinesEllipsize(2)
            }
        }

        init {
            backButton = IconView(context).apply {
                // The arrow is mirrored for right-to-left layouts so it points toward the start
                // edge.
                icon = if (context.isRtl()) "Arrow-Right" else "Arrow-Left"
                color = AppColors.SnackbarColors.TEXT_ON_DARK
            }
            // Back is only triggered when the context is an Activity; with any other context the
            // click does nothing.
            addStartButton(backButton, true, View.OnClickListener { (context as? Activity)?.onBackPressed() })
        }
    }

    @SuppressLint("ViewConstructor")
    class ImageTitleActionBarView(context: Context) : CenterViewActionBarView<View>(context) {

        override fun createCenterView(): View = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Any failure while finding or copying the resource yields null, and the image is left
            // empty instead of throwing.
            val res = try {
                val resource = ResourceProvider.findResource("nature-land-title", Resource.Type.Image)
                // The resource is copied into the cache directory under a fixed name each time the
                // view is created, and the image is loaded from that file.
                File(context.cacheDir, "nature-land-title").also { resource.copyTo(it) }
            } catch (e: Throwable) {
                null
            }
            if (res != null) loadImage(res)
        }

        /**
         * Fixed 110dp width with wrapped height, centered by the parent class.
         */
        override fun getCenterViewLayoutParams(): FrameLayoutParams = FrameLayoutParams(110.dpToPx(), WRAP_CONTENT)
    }
}
