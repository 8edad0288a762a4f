/*
 * Lets a user pinch an image to lift it over its container. On the second finger down, a bitmap
 * copy of the target goes over it in window coordinates, above a backdrop view, and the original
 * is hidden. Moves drag the copy by the change in the two-finger midpoint, and ScaleListener
 * scales it. Lifting a finger animates the copy back to its origin, after which resetAction
 * removes the overlay and shows the target again. During that return, busy blocks all touches.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.Interpolator
import android.widget.ImageView
import app.ui.RoundedImageView

class ZoomTouchListener(
    private val target: RoundedImageView,
    private val container: ViewGroup,
    private val interpolator: Interpolator
) : View.OnTouchListener {

    /**
     * Set only while magnifying; ScaleListener reads it both to scale it and to decide whether a
     * pinch may begin.
     */
    var zoomImage: ImageView? = null
    var backdrop: View? = null

    var scale = MIN_ZOOM

    private val scaleDetector = ScaleGestureDetector(target.context, ScaleListener(this))
    private val gestureDetector = GestureDetector(target.context, GestureListener(this))
    /**
     * Runs at the end of the return animation, or at once when animation is off. It undoes
     * everything startZoom set up and clears busy, so touches are handled again.
     */
    private val resetAction = Runnable {
        target.visibility = View.VISIBLE
        backdrop?.let { container.removeView(it) }
        zoomImage?.let { container.removeView(it) }
        target.parent?.requestDisallowInterceptTouchEvent(false)
        backdrop = null
        zoomImage = null
        state = State.Nothing
        busy = false
    }

    // Configuration parameters
    private val animate = true
    private var midpoint = PointF()
    private val startMidpoint = PointF()
    private var origin = Point()

    private fun disallowInterceptUpward(parent: ViewParent) {
        parent.requestDisallowInterceptTouchEvent(true)
        if (parent.parent != null) {
            disallowInterceptUpward(parent.parent)
        }
    }

    // Compute the screen midpoint of the two touches
    private fun computeMidpoint(f: PointF, motionEvent: MotionEvent) {
        // Only a two-pointer event updates f; any other pointer count leaves f as it was.
        when (motionEvent.pointerCount) {
            2 -> f.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2,
                (motionEvent.getY(0) + motionEvent.getY(1)) / 2)
        }
    }

    private fun endGesture() {
        // Leaving means one finger was down with no pinch, so it just resets. Magnifying slides
        // the copy back to its origin at scale 1 and keeps busy set until resetAction runs.
        when (state) {
            State.Leaving -> state = State.Nothing
            State.Magnifying -> {
                if (animate) {
                    busy = true
                    zoomImage?.animate()
                        ?.x(origin.x.toFloat())
                        ?.y(origin.y.toFloat())
                        ?.scaleX(MIN_ZOOM)
                        ?.scaleY(MIN_ZOOM)
                        ?.setInterpolator(interpolator)
                        ?.withEndAction(resetAction)
                        ?.start()
                } else
                    resetAction.run()
            }
            else -> {}
        }
    }

    private fun startZoom(motionEvent: MotionEvent) {
        // Called on the first and second pointer down. The first moves Nothing to Leaving; the
        // second, seen in Leaving, builds the overlay and enters Magnifying.
        when (state) {
            State.Nothing -> state = State.Leaving
            State.Leaving -> {
                state = State.Magnifying
                computeMidpoint(startMidpoint, motionEvent)
                val targetImage = target
                val dupe = ImageView(targetImage.context)
                //TODO: maybe just make it match parent
                dupe.layoutParams = ViewGroup.LayoutParams(targetImage.width, targetImage.height)
                zoomImage = dupe

                // Copy the target view's bitmap into the zoom view
                dupe.apply {
                    // Renders the target into a bitmap of its own size, so the copy shows the
                    // target's current look while the target is hidden.
                    val bitmap = Bitmap.createBitmap(targetImage.width, targetImage.height,
                        Bitmap.Config.ARGB_8888)
                    targetImage.draw(Canvas(bitmap))
                    setImageBitmap(bitmap)
                }

                // Measure the location of the target view in the window
                // and place the zoom view over it
                val location = intArrayOf(0, 0)
                targetImage.getLocationInWindow(location)
                origin = Point(location[0], location[1])
                zoomImage?.x = origin.x.toFloat()
                zoomImage?.y = origin.y.toFloat()
                // The backdrop is added before the copy, so the copy draws above it.
                backdrop = (backdrop ?: View(targetImage.context)).also {
                    it.setBackgroundResource(0)
                    container.addView(it)
                }
                zoomImage?.let {
                    container.addView(it)
                }
                targetImage.parent?.let { it1 -> disallowInterceptUpward(it1) }
                targetImage.visibility = View.INVISIBLE
            }
            else -> {}
        }
    }

    private var state = State.Nothing
    private var busy = false

    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        // Touches are swallowed while the return animation runs or when a third finger is down.
        if (busy || ev.pointerCount > 2)
            return true

        ev.let {
            scaleDetector.onTouchEvent(it)
            gestureDetector.onTouchEvent(it)

            when (it.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // Any move clears tapPending, so only a press released without moving counts
                    // as a click.
                    tapPending = true
                    startZoom(it)
                }
                MotionEvent.ACTION_MOVE -> {
                    tapPending = false
                    if (state == State.Magnifying) {
                        // Example: with start midpoint (100, 200), current midpoint (130, 180) and
                        // origin (40, 60), the copy is placed at (70, 40).
                        computeMidpoint(midpoint, it)
                        midpoint.x -= startMidpoint.x
                        midpoint.y -= startMidpoint.y
                        midpoint.x += origin.x
                        midpoint.y += origin.y
                        zoomImage?.x = midpoint.x
                        zoomImage?.y = midpoint.y
                    }
                }

                MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> {
                    endGesture()
                }

                MotionEvent.ACTION_UP -> {
                    if (tapPending) {
                        v.performClick()
                    }
                    endGesture()
                }

                // A second finger starts magnifying only when the first finger has put the state
                // in Leaving.
                MotionEvent.ACTION_POINTER_DOWN -> startZoom(it)
            }
        }
        return true
    }

    companion object {
        const val MIN_ZOOM = 1f
        const val MAX_ZOOM = 5f
    }

    private enum class State {
        Nothing, Leaving, Magnifying
    }

    private var tapPending = false
}
