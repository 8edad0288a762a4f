package com.velroren.android.core.extension

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.util.InputField
import app.ui.util.ensureViewId

// Side values: 3 = top, 4 = bottom, 6 = start, 7 = end.
class SimpleConstraintSet : ConstraintSet() {
    
    val sides = Sides
    val baselines = Baselines
    val dimensions = Dimensions
    val viewId = ViewId
    val centers = Centers

    // Builds a vertical chain of config.ids between the start and end targets.
    fun applyChain(config: ChainConfig, chainStyle: ChainStyle) {
        with(config) {
            val style = chainStyle.value
            // Fewer than two ids, including an empty array, fails here with
            // IllegalArgumentException before any constraint is touched.
            require(ids.size >= 2) { "must have 2 or more widgets in a chain" }
            // A weights array must have exactly one entry per id, because weights[i] is read for
            // every index.
            require(weights == null || weights.size == ids.size) { "must have 2 or more widgets in a chain" }
            // The loop starts at index 1, so the first element's weight has to be set here.
            weights?.let { weights -> this@SimpleConstraintSet.getConstraint(ids[0]).layout.verticalWeight = weights[0] }
            // Only ids[0] receives the chain style; later ids never get it.
            this@SimpleConstraintSet.getConstraint(ids[0]).layout.verticalChainStyle = style
            // The first id's side 3 is paired with startTarget's topSide, which is always 3.
            connect(ids[0], 3, startTarget, topSide, 0)
            var i = 1
            while (i < ids.size) {
                // Each adjacent pair is passed in both directions: ids[i] side 3 against ids[i-1]
                // side 4, then the reverse. Three ids give two passes and four calls.
                this@SimpleConstraintSet.connect(ids[i], 3, ids[i - 1], 4, 0)
                this@SimpleConstraintSet.connect(ids[i - 1], 4, ids[i], 3, 0)
                weights?.let { weights -> this@SimpleConstraintSet.getConstraint(ids[i]).layout.verticalWeight = weights[i] }
                i++
            }
            // The last id's side 4 is paired with the caller's endSide on endTarget.
            this@SimpleConstraintSet.connect(ids[ids.size - 1], 4, endTarget, endSide, 0)
        }
    }
    
    fun startToParentStart(start: Sides.Start): MarginableAfterCommand {
        return MarginableAfterCommand(start).also {
            connect(start.id, start.primarySide(), 0, 6)
        }
    }
    
    fun horizontalAnchorToParentEnd(anchor: Sides.HorizontalAnchor): MarginableAfterCommand {
        return MarginableAfterCommand(anchor).also {
            connect(anchor.id, anchor.primarySide(), 0, 7)
        }
    }

    fun horizontalAnchorToViewStart(
        anchor: Sides.HorizontalAnchor,
        view: View
    ): MarginableAfterCommand {
        return MarginableAfterCommand(anchor).also {
            connect(anchor.id, anchor.primarySide(), view.ensureViewId(), 6)
        }
    }

    fun horizontalAnchorToViewEnd(
        anchor: Sides.HorizontalAnchor,
        view: View
    ): MarginableAfterCommand {
        return MarginableAfterCommand(anchor).also {
            connect(anchor.id, anchor.primarySide(), view.ensureViewId(), 7)
        }
    }

    fun verticalAnchorToParentTop(anchor: Sides.VerticalAnchor): MarginableAfterCommand {
        return MarginableAfterCommand(anchor).also {
            connect(anchor.id, anchor.primarySide(), 0, 3)
        }
    }

    fun verticalAnchorToParentBottom(anchor: Sides.VerticalAnchor): MarginableAfterCommand {
        return MarginableAfterCommand(anchor).also {
            connect(anchor.id, anchor.primarySide(), 0, 4)
        }
    }

    fun verticalAnchorToViewTop(
        anchor: Sides.VerticalAnchor,
        view: View
    ): MarginableAfterCommand {
        return MarginableAfterCommand(anchor).also {
            connect(anchor.id, anchor.primarySide(), view.ensureViewId(), 3)
        }
    }

    fun verticalAnchorToViewBottom(
        anchor: Sides.VerticalAnchor,
        view: View
    ): MarginableAfterCommand {
        return MarginableAfterCommand(anchor).also {
            connect(anchor.id, anchor.primarySide(), view.ensureViewId(), 4)
        }
    }

    /**
     * This is called once per side from sideIds(). For example, AllSidesExcludingBottom with
     * margin 8 gives three calls with sides 6, 7 and 3, all with 8.
     */
    fun applyMargin(command: MarginableAfterCommand, margin: Int) {
        command.firstConstraint.sideIds().forEach { side ->
            setMargin(command.firstConstraint.id, side, margin)
        }
    }

    fun centerVertical(id: Int): MarginableAfterCommand = MarginableAfterCommand(
        Centers.VerticalCenter(id)
    ).also { centerVertically(id, 0) }

    fun centerVerticallyTo(view: View, id: Int) {
        centerVertically(id, view.ensureViewId())
    }

    fun centerHorizontal(id: Int): MarginableAfterCommand = MarginableAfterCommand(
        Centers.HorizontalCenter(id)
    ).also { centerHorizontallyRtl(id, 0) }

    fun connectSideSetToView(sideSet: Sides.SideSet, view: View): MarginableAfterCommand {
        return MarginableAfterCommand(sideSet).also {
            // Both horizontal sides are paired with the same side of the view.
            connect(sideSet.id, 6, view.ensureViewId(), 6)
            connect(sideSet.id, 7, view.ensureViewId(), 7)
            val sides = sideSet.sideIds()
            // AllSidesExcludingBottom picks 3 here and AllSidesExcludingTop picks 4.
            val topSide = if (sides.any { side -> side == 3 }) 3 else 4
            connect(sideSet.id, topSide, view.ensureViewId(), 4)
        }
    }

    fun widthRatio(id: Int, ratio: Float) {
        // A ratio of 1.5f gives "W,1:1.5".
        getConstraint(id).layout.dimensionRatio = "W,1:$ratio"
    }

    fun squareRatio(id: Int) {
        getConstraint(id).layout.dimensionRatio = "H,1:1.0"
    }

    // Side anchors by id: toBottomOf(Anchor.Top(id), view), withMargin(toParentStart(Anchor.Start(id)), 8) ...

    fun toParentTop(anchor: Sides.VerticalAnchor) = verticalAnchorToParentTop(anchor)

    fun toParentBottom(anchor: Sides.VerticalAnchor) = verticalAnchorToParentBottom(anchor)

    fun toParentStart(anchor: Sides.HorizontalAnchor): MarginableAfterCommand =
        MarginableAfterCommand(anchor).also {
            connect(anchor.id, anchor.primarySide(), ConstraintSet.PARENT_ID, ConstraintSet.START)
        }

    fun toParentEnd(anchor: Sides.HorizontalAnchor) = horizontalAnchorToParentEnd(anchor)

    fun toTopOf(anchor: Sides.VerticalAnchor, view: View) = verticalAnchorToViewTop(anchor, view)

    fun toBottomOf(anchor: Sides.VerticalAnchor, view: View) = verticalAnchorToViewBottom(anchor, view)

    fun toStartOf(anchor: Sides.HorizontalAnchor, view: View) = horizontalAnchorToViewStart(anchor, view)

    fun toEndOf(anchor: Sides.HorizontalAnchor, view: View) = horizontalAnchorToViewEnd(anchor, view)

    fun withMargin(command: MarginableAfterCommand, margin: Int): MarginableAfterCommand =
        command.also { applyMargin(it, margin) }

    fun margin(command: MarginableAfterCommand, margin: Int): MarginableAfterCommand = withMargin(command, margin)

    /** The constraints of one view, set in its block: `titleView { setMargin(connectTopTo(imageView), 5) }`. */
    operator fun View.invoke(block: ViewConstraints.() -> Unit) = ViewConstraints(this).block()

    inner class ViewConstraints(val view: View) {
        private val id: Int get() = view.ensureViewId()

        /** Centered between the parent's start and end. */
        fun centerHorizontally() = this@SimpleConstraintSet.centerHorizontally(view)

        /** Each of these sides (Sides.START, END, TOP, BOTTOM) to the same side of the parent. */
        fun connectToParent(vararg sides: Int) = sides.forEach { connect(id, it, ConstraintSet.PARENT_ID, it) }

        fun connectTop() = connectToParent(Sides.TOP)

        fun connectEnd() = connectToParent(Sides.END)

        /** Start and end to the parent's; a margin set on it goes on both. */
        fun center(): MarginableAfterCommand = centerHorizontal(id)

        /** The top to the other view's bottom. */
        fun connectTopTo(other: View): MarginableAfterCommand = verticalAnchorToViewBottom(Sides.Top(id), other)

        /** Centered between the other view's top and bottom. */
        fun centerTo(other: View) = centerVertically(id, other.ensureViewId())

        fun setMargin(command: MarginableAfterCommand, margin: Int) = applyMargin(command, margin)
    }

    /** The height follows the width: a ratio of 2.9f gives "H,2.9:1", a height of width / 2.9. */
    fun dimensionRatio(id: Int, ratio: Float) {
        getConstraint(id).layout.dimensionRatio = "H,$ratio:1"
    }

    /** Gives the view an id, so the set can constrain it. */
    fun add(view: View) {
        view.ensureViewId()
    }

    /** All four sides to the parent's. */
    fun constrainToParentEdges(view: View) {
        val id = view.ensureViewId()
        connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }

    /** The view's top to the anchor view's bottom; withMargin sets the gap. */
    fun connectTopToBottom(view: View, anchorView: View): MarginableAfterCommand =
        toBottomOf(Sides.Top(view.ensureViewId()), anchorView)

    /** Centered between the parent's start and end. */
    fun centerHorizontally(view: View) {
        centerHorizontallyRtl(view.ensureViewId(), ConstraintSet.PARENT_ID)
    }

    /** Centered between the parent's start and end, by id. */
    fun centerHorizontally(id: Int) {
        centerHorizontallyRtl(id, ConstraintSet.PARENT_ID)
    }

    /** Full width between the parent's start and end. */
    fun matchParentWidth(id: Int) {
        connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
    }

    object Horizontal {
        /** The id of the view whose horizontal sides are constrained. */
        fun of(view: View) = view.ensureViewId()
    }

    /** The sides of [Sides] by a view's id, as [Anchor] and [Side] name them. */
    open class SideNames {
        fun Top(id: Int) = Sides.Top(id)

        fun Bottom(id: Int) = Sides.Bottom(id)

        fun Start(id: Int) = Sides.Start(id)

        fun End(id: Int) = Sides.End(id)
    }

    /** The sides of [Sides] under the names the layouts use, with the ids of views. */
    object Anchor : SideNames() {
        fun idOf(view: View) = view.ensureViewId()

        fun topId(view: View) = view.ensureViewId()

        fun bottomId(view: View) = view.ensureViewId()

        fun startId(view: View) = view.ensureViewId()

        fun endId(view: View) = view.ensureViewId()
    }

    /** The id of a view to constrain, as [Anchor.idOf]. */
    object Target {
        fun idOf(view: View) = view.ensureViewId()
    }

    /** The sides of [Sides] as the product page names them: toParent(Side.Top(Side.topOf(view))). */
    object Side : SideNames() {
        fun Baseline(id: Int) = Sides.Baseline(id)

        fun topOf(view: View) = view.ensureViewId()

        fun bottomOf(view: View) = view.ensureViewId()

        fun startOf(view: View) = view.ensureViewId()

        fun endOf(view: View) = view.ensureViewId()
    }

    /** The anchor's side to the same side of the parent. */
    fun toParent(anchor: MarginableAfterCommand.ConstraintTarget): MarginableAfterCommand =
        MarginableAfterCommand(anchor).also {
            val side = anchor.sideIds().first()
            connect(anchor.id, side, ConstraintSet.PARENT_ID, side)
        }

    /** Start and end to the parent's; a margin set on it goes on both. */
    fun horizontalToParent(id: Int): MarginableAfterCommand = centerHorizontal(id)

    /** The height follows the width, as [dimensionRatio]. */
    fun ratio(id: Int, ratio: Float) = dimensionRatio(id, ratio)

    /** The baseline to the view's bottom. */
    fun baselineToBottomOf(baseline: Sides.Baseline, view: View): MarginableAfterCommand =
        MarginableAfterCommand(baseline).also {
            connect(baseline.id, ConstraintSet.BASELINE, view.ensureViewId(), ConstraintSet.BOTTOM)
        }

    // View anchors: view.topAnchor.toBottomOf(other).margin(8), view.horizontalAnchors.toParent() ...

    /** One side of a view, connected to a side of the parent or of another view. */
    inner class ViewAnchor(private val view: View, private val side: Int) {

        private fun connectTo(targetId: Int, targetSide: Int): AnchorConnection {
            val id = view.ensureViewId()
            connect(id, side, targetId, targetSide)
            return AnchorConnection(id, intArrayOf(side))
        }

        /** To the same side of the parent. */
        fun toParent() = connectTo(ConstraintSet.PARENT_ID, side)

        fun toParentStart() = connectTo(ConstraintSet.PARENT_ID, ConstraintSet.START)

        fun toParentEnd() = connectTo(ConstraintSet.PARENT_ID, ConstraintSet.END)

        fun toParentTop() = connectTo(ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        fun toParentBottom() = connectTo(ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        fun toTopOf(other: View) = connectTo(other.ensureViewId(), ConstraintSet.TOP)

        fun toBottomOf(other: View) = connectTo(other.ensureViewId(), ConstraintSet.BOTTOM)

        fun toStartOf(other: View) = connectTo(other.ensureViewId(), ConstraintSet.START)

        fun toEndOf(other: View) = connectTo(other.ensureViewId(), ConstraintSet.END)

        fun alignTopWith(other: View) = toTopOf(other)

        fun alignBottomWith(other: View) = toBottomOf(other)
    }

    /** Two opposite sides of a view (start and end, or top and bottom). */
    inner class AnchorPair(val view: View, val first: Int, val second: Int) {

        private fun connectTo(targetId: Int): AnchorConnection {
            val id = view.ensureViewId()
            connect(id, first, targetId, first)
            connect(id, second, targetId, second)
            return AnchorConnection(id, intArrayOf(first, second))
        }

        /** Both sides to the parent's, which centers the view in it. */
        fun toParent() = connectTo(ConstraintSet.PARENT_ID)

        fun centerInParent() = toParent()

        /** Both sides to the same sides of the other view, which centers this view on it. */
        fun alignWith(other: View) = connectTo(other.ensureViewId())
    }

    /** The margin of the sides just connected. */
    inner class AnchorConnection(private val id: Int, private val sides: IntArray) {
        fun margin(margin: Int): AnchorConnection = apply {
            sides.forEach { side -> setMargin(id, side, margin) }
        }

        fun withMargin(margin: Int) = margin(margin)
    }

    /** The size of a view. */
    inner class ViewDimension(private val view: View) {
        /** The height follows the width. */
        fun makeSquare() = squareRatio(view.ensureViewId())

        fun keepSquare() = makeSquare()
    }

    val View.constraintId: Int get() = ensureViewId()

    val View.topAnchor get() = ViewAnchor(this, ConstraintSet.TOP)

    val View.bottomAnchor get() = ViewAnchor(this, ConstraintSet.BOTTOM)

    val View.startAnchor get() = ViewAnchor(this, ConstraintSet.START)

    val View.endAnchor get() = ViewAnchor(this, ConstraintSet.END)

    val View.horizontalAnchors get() = AnchorPair(this, ConstraintSet.START, ConstraintSet.END)

    val View.horizontalAnchor get() = horizontalAnchors

    val View.verticalAnchors get() = AnchorPair(this, ConstraintSet.TOP, ConstraintSet.BOTTOM)

    val View.verticalEdges get() = verticalAnchors

    val View.size get() = ViewDimension(this)

    val View.dimension get() = ViewDimension(this)

    /** Centers the other view on this view's pair of sides. */
    fun View.alignTo(anchors: AnchorPair) = anchors.alignWith(this)

    fun View.centerVertically(edges: AnchorPair) = alignTo(edges)

    fun setMargins(view: View, margin: Int, side: Int) = setMargin(view.ensureViewId(), side, margin)

    fun chain(config: ChainConfig, chainStyle: ChainStyle) = applyChain(config, chainStyle)

    /**
     * This holds the target so applyMargin can use its sides after the connection call.
     */
    data class MarginableAfterCommand(val firstConstraint: MarginableAfterCommand.ConstraintTarget) {

        /** The connected target, the same as [firstConstraint]. */
        val source: ConstraintTarget get() = firstConstraint

        interface ConstraintTarget : SideTargets
    }

    object Sides {
        const val TOP = ConstraintSet.TOP
        const val BOTTOM = ConstraintSet.BOTTOM
        const val START = ConstraintSet.START
        const val END = ConstraintSet.END

        interface VerticalAnchor : MarginableAfterCommand.ConstraintTarget, SideTargets.PrimarySideTarget
        interface HorizontalAnchor : MarginableAfterCommand.ConstraintTarget, SideTargets.PrimarySideTarget
        interface SideSet : MarginableAfterCommand.ConstraintTarget
        
        data class Top(override val id: Int) : SideTargets.PrimarySideTarget, VerticalAnchor {
            override fun sideIds(): IntArray = intArrayOf(3)
        }
        
        data class Bottom(override val id: Int) : SideTargets.PrimarySideTarget, VerticalAnchor {
            override fun sideIds(): IntArray = intArrayOf(4)
        }

        data class Start(override val id: Int) : SideTargets.PrimarySideTarget, HorizontalAnchor {
            override fun sideIds(): IntArray = intArrayOf(6)
        }

        data class End(override val id: Int) : SideTargets.PrimarySideTarget, HorizontalAnchor {
            override fun sideIds(): IntArray = intArrayOf(7)
        }
        
        data class Baseline(override val id: Int) : SideTargets.PrimarySideTarget, VerticalAnchor {
            override fun sideIds(): IntArray = intArrayOf(5)
        }

        data class AllSidesExcludingBottom(override val id: Int) : SideTargets, SideSet {
            override fun sideIds(): IntArray = intArrayOf(6, 7, 3)
        }
        
        data class AllSidesExcludingTop(override val id: Int) : SideTargets, SideSet {
            override fun sideIds(): IntArray = intArrayOf(6, 7, 4)
        }

        fun View.rawId() = this.id

        fun View.ensuredId() = this.ensureViewId()

        fun View.ensuredIdAlt() = this.ensureViewId()

        fun View.ensuredIdAlt2() = this.ensureViewId()

        fun View.ensuredIdAlt3() = this.ensureViewId()
        
    }
    
    object Dimensions
    
    object ViewId {
        fun View.idOf() = this.ensureViewId()
    }

    object Centers {

        fun View.idOf() = this.ensureViewId()

        fun View.idOfAlt() = this.ensureViewId()
        
        data class HorizontalCenter(override val id: Int): InputField, MarginableAfterCommand.ConstraintTarget {
            // The same shared array is returned every time, so changing it affects every
            // HorizontalCenter.
            override fun sideIds(): IntArray = sides
            companion object {
                private val sides = intArrayOf(6, 7)
            }
        }

        data class VerticalCenter(override val id: Int): InputField, MarginableAfterCommand.ConstraintTarget {
            /**
             * The same shared array is returned every time, so changing it affects every
             * VerticalCenter.
             */
            override fun sideIds(): IntArray = sides
            companion object {
                private val sides = intArrayOf(3, 4)
            }
        }
        
    }
    
    object Baselines
    
    enum class ChainStyle(val value: Int) {
        PACKED(ConstraintSet.CHAIN_PACKED),
        SPREAD(ConstraintSet.CHAIN_SPREAD),
        SPREAD_INSIDE(ConstraintSet.CHAIN_SPREAD_INSIDE)
    }
    
    class Chain(val weights: FloatArray, val ids: IntArray)

    companion object {
        // Every view gets the same weight of 1.
        fun chainOf(vararg views: View): Chain {
            return Chain(
                ids = views.map { view -> view.ensureViewId() }.toIntArray(),
                weights = views.map { 1f }.toFloatArray()
            )
        }
    }
}
