/*
 * Shows UI messages as small cards stacked at the top of the screen, each in its own non-modal
 * dialog. showAlert builds a TopAlertDialog, pauses the alert below it, pushes the new one on
 * alertStack and starts its countdown. Dismissing an alert restarts the newest one left, and
 * repositionDialogs spaces the alerts downward by age. Touches pause and restart the countdown,
 * while a tap or fling dismisses the alert.
 */
package com.velroren.android.ui.architecture

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import color.ColorValue
import units.dp
import app.launch.ScreenSizeTracker
import app.ui.IconView
import app.ui.ext.setTextColorValue
import app.ui2.FixedHeightLayoutParams
import app.ui2.applyMargin
import app.ui2.applyMargins
import app.ui.ext.setBackgroundColor
import com.velroren.android.ncs.TypefaceProvider
import com.velroren.android.ui.screen.MainActivity
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import java.util.Stack
import kotlin.math.abs
import kotlin.math.sign
import ui.base.AlertRenderer
import ui.base.DialogCountdown
import ui.base.UiMessage

public class DialogAlertRender(context: MainActivity) : AlertRenderer {

    val context: Context = context

    /**
     * Each scheme pairs two colours for ColorValue; the four status schemes use the same colour in
     * both slots.
     */
    object ColorPalette {
        val blackScheme = ColorValue(Color.parseColor("#000000"), Color.parseColor("#F0F0F0"))
        val whiteScheme = ColorValue(Color.parseColor("#FFFFFF"), Color.parseColor("#151518"))
        val successScheme = ColorValue(Color.parseColor("#00D97F"), Color.parseColor("#00D97F"))
        val errorScheme = ColorValue(Color.parseColor("#E81819"), Color.parseColor("#E81819"))
        val warningScheme = ColorValue(Color.parseColor("#FFB800"), Color.parseColor("#FFB800"))
        val infoScheme = ColorValue(Color.parseColor("#0052CC"), Color.parseColor("#0052CC"))
    }

    class TopAlertDialog(context: Context, config: Configuration) : Dialog(context) {
        /**
         * Only an active dialog pauses and restarts its countdown on touch; showAlert clears this
         * on the previous top alert, and the dismiss listener sets it again on the newest one
         * left.
         */
        var active: Boolean = true
        val contentView = AlertView(context, config)

        @SuppressLint("ViewConstructor")
        class AlertView(context: Context, config: Configuration) : CardView(context) {

            init {
                val padding = 15.dp

                // 1. Setup CardView appearance
                radius = 10f
                // Elevation is 0 when the current uiMode night bits say night mode, and 20
                // otherwise.
                elevation = if ((context.resources.configuration.uiMode
                            and android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                    == android.content.res.Configuration.UI_MODE_NIGHT_YES)
                    0f else 20f
                setCardBackgroundColor(ColorPalette.whiteScheme.value)

                // 2. Main Layout
                LinearLayout(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    orientation = LinearLayout.HORIZONTAL

                    // 3. Color Bar
                    addView(View(context).apply {
                        setBackgroundColor(config.type.color)
                    }, LinearParams(
                        8.dp,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                    ))

                    // 4. Icon
                    addView(IconView(context).apply {
                        icon = config.type.iconResource
                        color = config.type.color
                    }, LinearParams(
                        padding,
                        padding,
                    ).apply {
                        // The icon is a padding-sized square with padding on both sides, so the
                        // row reads: 8.dp bar, 15.dp gap, 15.dp icon, 15.dp gap, then the text.
                        applyMargins(padding, 0, padding, 0)
                    })

                    // 5. Message Text
                    addView(TextView(context).apply {
                        setTextColorValue(ColorPalette.blackScheme)
                        // The size is passed as raw pixels, so the system font scale is not
                        // applied on top of it.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, 13.dp.toFloat())
                        setLineSpacing(3.dp.toFloat(), 1f)
                        text = config.message
                        typeface = TypefaceProvider.regularFont
                    }, LinearParams.LinearParamsFactory.weightWrapHeight().apply {
                        applyMargins(0, 0, padding, 0)
                    })

                }.let {
                    addView(it, FixedHeightLayoutParams(65.dp))
                }
            }
        }

        enum class Type(
            val iconResource: String,
            val color: ColorValue,
        ) {
            SUCCESS("e_NZTopAlert-success", ColorPalette.successScheme),
            WARNING("e_NZTopAlert-warning", ColorPalette.warningScheme),
            ERROR("e_NZTopAlert-error", ColorPalette.errorScheme),
            INFO("e_NZTopAlert-info", ColorPalette.infoScheme),
        }

        /**
         * duration feeds the countdown; showAlert passes only type and message, so every alert it
         * creates uses the 2000L default.
         */
        data class Configuration(
            val type: Type,
            val message: String,
            val duration: Long = 2000L,
        )

        inner class DialogTimer(durationMs: Long) : DialogCountdown(durationMs) {
            val dialog: TopAlertDialog
                get() = this@TopAlertDialog
        }

        /**
         * One countdown per dialog, built from config.duration; touch, taps, showAlert and the
         * dismiss listener all cancel or restart this same instance.
         */
        val timer = DialogTimer(config.duration)
        override fun onCreate(savedInstanceState: Bundle?) {
            window?.apply {
                setGravity(Gravity.TOP or Gravity.START)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // FLAG_NOT_FOCUSABLE keeps the alert from taking input focus and lets touches
                // outside it reach the windows beneath; clearing the dim flag leaves those windows
                // undimmed.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                setBackgroundDrawable(ColorDrawable(0))
                setCanceledOnTouchOutside(false)
                // Not cancelable, so neither the back key nor an outside touch closes it.
                setCancelable(false)
            }
            // The card is as wide as the screen less 20.dp, with a 20.dp / 2 margin around it. For
            // example, with a 1080 width and 20.dp = 60, the card is 1020 wide with 30 margins.
            FrameLayoutParams(
                ScreenSizeTracker.currentSize.width - 20.dp,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                applyMargin(20.dp / 2)
            }.also { setContentView(contentView, it) }
        }

        class SlideOutListener(
            val dialog: TopAlertDialog,
        ) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            /**
             * Cancelling an Animator also delivers onAnimationEnd, so the dialog is dismissed
             * whether the exit animation finishes or is cancelled.
             */
            override fun onAnimationEnd(animation: Animator) {
                dialog.dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }

        class FadeOutListener(
            val dialog: TopAlertDialog,
        ) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                dialog.dismiss()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }

        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true for ACTION_DOWN makes gestureDetector.onTouchEvent report the press
            // as handled.
            override fun onDown(e: MotionEvent): Boolean = true
            // onTouchEvent has already restarted the countdown for this ACTION_UP, so it is
            // cancelled here before the dismiss.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                with(timer) {
                    timer.cancel()
                    ready = true
                }
                dismiss()
                return super.onSingleTapUp(e)
            }

            override fun onFling(
                prev: MotionEvent?,
                current: MotionEvent,
                velocityX: Float,
                velocityY: Float,
            ): Boolean {
                // The dominant axis picks the exit. A mostly upward fling fades the card while
                // moving it to y = -50.dp, and a mostly downward one falls through to the default
                // and leaves the card alone. Any other fling slides it off sideways.
                return if (abs(velocityY) > abs(velocityX)) {
                    if (velocityY < 0) {
                        window?.let {
                            ObjectAnimator.ofFloat(contentView, "alpha", 0f).let { alpha ->
                                ObjectAnimator.ofFloat(
                                    contentView,
                                    "y",
                                    -50.dp.toFloat(),
                                ).let { translation ->
                                    AnimatorSet().apply {
                                        playTogether(alpha, translation)
                                        addListener(FadeOutListener(this@TopAlertDialog))
                                        start()
                                    }
                                }
                            }
                        } ?: dismiss()
                        return true
                    }
                    super.onFling(prev, current, velocityX, velocityY)
                } else {
                    window?.let {
                        // The x target is the screen width times the sign of velocityX. For
                        // example, velocityX = -900 on a 1080-wide screen gives x = -1080; two
                        // zero velocities give sign 0 and x = 0.
                        ObjectAnimator.ofFloat(contentView, "alpha", 0f).let { alpha ->
                            ObjectAnimator.ofFloat(
                                contentView,
                                "x",
                                ScreenSizeTracker.currentSize.width * sign(velocityX),
                            ).let { translation ->
                                AnimatorSet().apply {
                                    playTogether(alpha, translation)
                                    addListener(SlideOutListener(this@TopAlertDialog))
                                    start()
                                }
                            }
                        }
                    } ?: dismiss()
                    return true
                }
            }
        })

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Pause the timer while touched and restart it on release
            if (active) {
                // ACTION_DOWN cancels the countdown only when ready is false and then sets ready,
                // and MOVE changes nothing. UP, CANCEL and every other action call start, before
                // the gesture detector sees the event.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        with(timer) {
                            if (!ready) {
                                timer.cancel()
                            }
                            ready = true
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                    }

                    else -> timer.start()
                }
            }
            // Inactive dialogs skip the countdown handling above but still go through the gesture
            // detector, so a tap or fling dismisses them as well.
            return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
        }
    }

    /**
     * Dialogs in the order they were shown, with the newest last; showAlert pushes onto it and the
     * dismiss listener removes from it.
     */
    val alertStack = Stack<TopAlertDialog>()
    val topOffset = 10.dp
    val gap = 10.dp

    /**
     * Sets each window's y by its distance from the newest alert; with four alerts, indexes 3, 2,
     * 1 and 0 get 10.dp, 20.dp, 30.dp and 30.dp.
     */
    fun repositionDialogs() {
        alertStack.forEachIndexed { index, dialog ->
            dialog.window?.let {
                // forEachIndexed and let are inline, so this return leaves repositionDialogs
                // itself; the first unattached dialog ends the pass for itself and every newer
                // dialog.
                if (!it.decorView.isAttachedToWindow) {
                    return
                }
                val yPosition = when (index) {
                    alertStack.lastIndex -> topOffset // Top dialog
                    alertStack.lastIndex - 1 -> topOffset + gap // Second dialog
                    else -> topOffset + gap * 2 // Older dialogs
                }

                it.attributes = it.attributes?.apply { y = yPosition }
            }
        }
    }

    override fun showAlert(alert: UiMessage) {
        // Only Error, Success and Warning map to a type here, so this renderer never picks INFO.
        TopAlertDialog(context, TopAlertDialog.Configuration(when (alert) {
            is UiMessage.Error   -> TopAlertDialog.Type.ERROR
            is UiMessage.Success -> TopAlertDialog.Type.SUCCESS
            is UiMessage.Warning -> TopAlertDialog.Type.WARNING
        }, alert.message)).apply {
            // Manage previous dialog
            alertStack.lastOrNull()?.apply {
                // The previous top alert stops reacting to touch, and its countdown is cancelled
                // unless ready is already set.
                active = false
                with(timer) {
                    if (!ready) {
                        timer.cancel()
                    }
                    ready = true
                }
            }

            // Add new
            alertStack.push(this)
            // The new alert's y is set before repositionDialogs runs, because its window is not
            // shown yet and the pass may stop at it.
            active = true
            timer.start()
            window?.apply {
                attributes = attributes.apply {
                    y = topOffset
                }
            }
            repositionDialogs()

            setOnDismissListener {
                with(alertStack) {
                    // The dismissed alert leaves the stack, and the newest one left is active and
                    // counts down (a running countdown ignores start).
                    remove(this@apply)
                    lastOrNull()?.apply {
                        active = true
                        timer.start()
                    }
                    repositionDialogs()
                }
            }
            show()
        }
    }
}
