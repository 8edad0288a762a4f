package com.velroren.android.ui.screen.deleteAccount.confirmCode.sub

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import androidx.appcompat.widget.AppCompatEditText
import app.coroutines.internal.AppUtils

/**
 * Numeric code field drawn as a row of boxes, one per digit. The complete listener gets the code
 * once every box is filled.
 */
@SuppressLint("ViewConstructor")
class PinEditText(context: Context) : AppCompatEditText(context) {

    interface PinTextListener {
        fun onPinEntered(enteredText: String)
        fun setErrorVisible(visible: Boolean)
    }

    var pinLength: Int = 6
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
            invalidate()
        }

    var highlightType: HighlightType = HighlightType.CURRENT_FIELD

    /**
     * Drawn in errorColor until the text changes again.
     */
    var isError: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private var fieldColor = Color.LTGRAY
    private var errorColor = Color.RED
    private val fieldPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = AppUtils.dpToPx(2).toFloat()
        color = Color.DKGRAY
    }
    private val box = RectF()
    private var onTextComplete: ((String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(pinLength))
        isCursorVisible = false
        isLongClickable = false
        setTextIsSelectable(false)
        background = null
        minHeight = AppUtils.dpToPx(56)
    }

    fun setFieldColor(color: Int) {
        fieldColor = color
        invalidate()
    }

    fun setErrorColor(color: Int) {
        errorColor = color
        invalidate()
    }

    fun setHighlightPaintColor(color: Int) {
        highlightPaint.color = color
        invalidate()
    }

    fun setOnTextCompleteListener(listener: (String) -> Unit) {
        onTextComplete = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        isError = false
        if (text != null && text.length == pinLength) {
            onTextComplete?.invoke(text.toString())
        }
    }

    override fun onDraw(canvas: Canvas) {
        val code = text?.toString().orEmpty()
        val space = AppUtils.dpToPx(8).toFloat()
        val radius = AppUtils.dpToPx(8).toFloat()
        val boxWidth = (width - paddingLeft - paddingRight - space * (pinLength - 1)) / pinLength
        val textPaint = paint.apply {
            color = currentTextColor
            textAlign = Paint.Align.CENTER
        }
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        for (index in 0 until pinLength) {
            val left = paddingLeft + index * (boxWidth + space)
            box.set(left, paddingTop.toFloat(), left + boxWidth, (height - paddingBottom).toFloat())
            fieldPaint.color = if (isError) errorColor else fieldColor
            canvas.drawRoundRect(box, radius, radius, fieldPaint)
            if (isHighlighted(index, code.length)) {
                canvas.drawRoundRect(box, radius, radius, highlightPaint)
            }
            if (index < code.length) {
                canvas.drawText(code[index].toString(), box.centerX(), baseline, textPaint)
            }
        }
    }

    private fun isHighlighted(index: Int, length: Int): Boolean = when (highlightType) {
        HighlightType.ALL_FIELDS -> true
        // The box the next digit goes into; the last box once the code is complete.
        HighlightType.CURRENT_FIELD -> index == minOf(length, pinLength - 1)
        HighlightType.COMPLETED_FIELDS -> index < length
        HighlightType.NO_FIELDS -> false
    }
}
