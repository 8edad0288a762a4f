package com.velroren.android.ui.screen.productDetail.imageZoom

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Shows [bitmap] over the whole screen. Pinching zooms between the fitted size and four times it;
 * a tap closes the dialog.
 */
class ImageZoomDialog(context: Context, bitmap: Bitmap) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private val imageView = ImageView(context).apply {
        setImageBitmap(bitmap)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    private var scale = 1f

    private var multiTouch = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            imageView.scaleX = scale
            imageView.scaleY = scale
            return true
        }
    })

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        setContentView(
            imageView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        imageView.setOnClickListener { dismiss() }
        setupTouch()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouch() {
        imageView.setOnTouchListener { view, event ->
            scaleDetector.onTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_DOWN) multiTouch = false
            if (event.pointerCount > 1 && !multiTouch) {
                multiTouch = true
                val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                view.onTouchEvent(cancel)
                cancel.recycle()
            }
            // Single taps still reach the click listener while no pinch is running.
            if (!multiTouch && !scaleDetector.isInProgress && event.pointerCount == 1) view.onTouchEvent(event) else true
        }
    }
}
