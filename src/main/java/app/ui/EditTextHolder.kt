package app.ui

import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import app.localization2.AppColors
import app.ui.ext.setTextColorValue
import app.ui.util.FieldRule
import app.ui.util.validate
import com.velroren.android.core.extension.ValidationException
import com.velroren.android.ui.view.Typography
import drawable.DrawableBuilder
import styling.applyTypography
import units.dpToPx

/** A field that can check its own value; ViewGroup.isAllValid checks every one in a group. */
interface ValidatableField {
    fun isValid(): Boolean
}

/** A password field whose text can be shown or hidden. */
interface PasswordHolder {
    val editText: AppCompatEditText
    var isPasswordHidden: Boolean
    val passwordTransformation: TransformationMethod
}

/**
 * A text field in a rounded box with a floating label: the hint sits inside the empty box and
 * moves up, smaller, while the field has focus or text. [startLayout] holds views shown before the
 * text (a flag, a dial code ...), [prefixTextView] a fixed prefix. A password field (isPassword, or
 * a password constraint) hides the text behind an eye toggle; other fields show a clear button
 * while there is text. A [validationType] checks the text in [isValid], which shows the failure
 * under the box.
 */
open class EditTextHolder(context: Context, private val isPassword: Boolean) : LinearLayout(context),
    ValidatableField, PasswordHolder {

    /** The text and whether it passed validation. */
    data class ValidatedValue(val data: String, val isValid: Boolean)

    private val box = FrameLayout(context)
    private val row = LinearLayout(context)
    val startLayout = LinearLayout(context)
    val prefixTextView = NatureTextView(context)
    override val editText = AppCompatEditText(context)
    val labelView = NatureTextView(context)
    val errorView = NatureTextView(context)
    private val clearButton = FrameLayout(context)
    private val passwordToggle = IconView(context)

    /** Top margin of the label while it sits inside the empty box. */
    val labelOffset = dpToPx(LABEL_OFFSET_DP)

    override var isPasswordHidden = true
    override val passwordTransformation: TransformationMethod = PasswordTransformationMethod.getInstance()

    private var focusListener: OnFocusChangeListener? = null
    private var doneListener: (() -> Unit)? = null
    private var labelRaised = false
    private var labelAnimated = true

    var validationType: FieldRule? = null
        @JvmName("assignValidationType") set(value) {
            field = value
            setup()
        }

    var hint: String
        get() = labelView.text?.toString().orEmpty()
        @JvmName("assignHint") set(value) {
            labelView.text = value
        }

    /** The failure shown under the box; null or empty hides it. */
    var error: String?
        get() = errorView.text?.toString()?.takeIf { errorView.visibility == VISIBLE }
        @JvmName("assignError") set(value) = setError(value)

    var imeOptions: Int
        get() = editText.imeOptions
        @JvmName("assignImeOptions") set(value) {
            editText.imeOptions = value
        }

    var text: String
        get() = editText.text?.toString().orEmpty()
        @JvmName("assignText") set(value) {
            setText(value, false)
        }

    /** The value as it is sent: the prefix (a dial code ...), then the typed text. */
    fun text(): String = prefixTextView.text?.toString().orEmpty() + text

    init {
        orientation = VERTICAL

        box.minimumHeight = dpToPx(56)
        box.background = DrawableBuilder(context).apply {
            strokeWidth = dpToPx(1)
            strokeColor = AppColors.InputColors.LIGHT_GRAY_FILL
            cornerRadius = dpToPx(8)
        }.build()

        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(dpToPx(12), dpToPx(18), dpToPx(12), dpToPx(4))
        startLayout.orientation = HORIZONTAL
        prefixTextView.applyTypography(Typography.R14)

        editText.background = null
        editText.setPadding(0, 0, 0, 0)
        editText.applyTypography(Typography.R14)
        editText.setSingleLine()
        editText.setOnFocusChangeListener { view, hasFocus ->
            focusListener?.onFocusChange(view, hasFocus)
            updateLabel(true)
        }
        editText.setOnEditorActionListener { _, actionId, _ ->
            val done = doneListener
            if (actionId == EditorInfo.IME_ACTION_DONE && done != null) {
                done()
                true
            } else {
                false
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (!isPassword) clearButton.visibility = if (s.isNullOrEmpty()) INVISIBLE else VISIBLE
                if (!s.isNullOrEmpty()) updateLabel(labelAnimated)
            }
        })

        row.addView(startLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        row.addView(prefixTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        row.addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        passwordToggle.visibility = GONE
        passwordToggle.setIcon("Eye")
        passwordToggle.setColor(AppColors.SnackbarColors.ICON_TINT)
        passwordToggle.setOnClickListener { togglePassword() }
        row.addView(passwordToggle, LayoutParams(dpToPx(24), dpToPx(24)))

        if (!isPassword) {
            clearButton.visibility = INVISIBLE
            clearButton.addView(IconView(context).apply {
                setIcon("Close")
                setColor(AppColors.SnackbarColors.ICON_TINT)
            }, FrameLayout.LayoutParams(dpToPx(16), dpToPx(16), Gravity.CENTER))
            clearButton.setOnClickListener { clearText() }
            row.addView(clearButton, LayoutParams(dpToPx(24), dpToPx(24)))
        }

        setup()
        box.addView(row, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))

        labelView.pivotX = 0f
        labelView.pivotY = 0f
        labelView.setTextColorValue(AppColors.SnackbarColors.ICON_TINT)
        box.addView(labelView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            marginStart = dpToPx(12)
            topMargin = labelOffset
        })

        errorView.visibility = GONE
        errorView.setTextColorValue(AppColors.SnackbarColors.ERROR_TEXT)
        errorView.setPadding(dpToPx(12), dpToPx(4), dpToPx(12), 0)

        addView(box, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Sets the input type that suits the validation type; a password type also hides the text
     * and shows the eye toggle.
     */
    fun setup() {
        val constraint = when (val rule = validationType) {
            is FieldRule.RequiredRule -> rule.type
            is FieldRule.OptionalRule -> rule.type
            null -> null
        }
        val password = isPassword || constraint is FieldRule.Constraint.PasswordConstraint ||
            constraint is FieldRule.Constraint.ConfirmPasswordConstraint
        when {
            password -> setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            constraint is FieldRule.Constraint.EmailConstraint ->
                setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            constraint is FieldRule.Constraint.PhoneConstraint -> setInputType(InputType.TYPE_CLASS_PHONE)
            constraint is FieldRule.Constraint.DigitsConstraint -> setInputType(InputType.TYPE_CLASS_NUMBER)
            constraint is FieldRule.Constraint.MinimumConstraint && constraint.number ->
                setInputType(InputType.TYPE_CLASS_NUMBER)
            constraint is FieldRule.Constraint.NameConstraint ->
                setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        }
        passwordToggle.visibility = if (password) VISIBLE else GONE
        if (password) {
            isPasswordHidden = true
            passwordToggle.setIcon("Eye")
            editText.transformationMethod = passwordTransformation
        }
    }

    fun setInputType(type: Int) {
        editText.inputType = type
    }

    fun setHint(hint: String?) {
        this.hint = hint.orEmpty()
    }

    fun setImeOptions(options: Int) {
        imeOptions = options
    }

    fun setValidationType(type: FieldRule?) {
        validationType = type
    }

    /** Called when the keyboard's done action is pressed. */
    fun setOnDoneListener(listener: () -> Unit) {
        doneListener = listener
    }

    fun setOnEditTextFocusChangeListener(listener: OnFocusChangeListener?) {
        focusListener = listener
    }

    /** Calls [listener] with whether the text box gained (true) or lost focus. */
    fun setOnEditTextFocusChangeListener(listener: (Boolean) -> Unit) {
        focusListener = OnFocusChangeListener { _, hasFocus -> listener(hasFocus) }
    }

    var inputType: Int
        get() = editText.inputType
        @JvmName("assignInputType") set(value) = setInputType(value)

    /** The fixed text shown before the input. */
    var prefix: String?
        get() = prefixTextView.text?.toString()
        @JvmName("assignPrefix") set(value) = setPrefix(value)

    fun setValueText(text: String, animated: Boolean) = setText(text, animated)

    fun showError(message: String?) = setError(message)

    /** Sets the text; the label moves up at once, or with its animation when animated. */
    fun setText(text: String, animated: Boolean) {
        labelAnimated = animated
        try {
            editText.setText(text)
        } finally {
            labelAnimated = true
        }
        updateLabel(animated)
    }

    fun setInputText(text: String, animated: Boolean) = setText(text, animated)

    fun setValue(text: String, animated: Boolean) = setText(text, animated)

    fun setPrefix(prefix: String?) {
        prefixTextView.text = prefix
        updateLabel(false)
    }

    /** Makes the field read-only: a tap anywhere on it runs the action instead of editing. */
    fun setClickAction(action: () -> Unit) {
        editText.isFocusable = false
        editText.isCursorVisible = false
        editText.setOnClickListener { action() }
        setOnClickListener { action() }
    }

    fun setError(message: String?) {
        errorView.text = message
        errorView.visibility = if (message.isNullOrEmpty()) GONE else VISIBLE
    }

    fun clearError() = setError(null)

    /** The text field of a password field (one that shows the eye toggle), else null. */
    val passwordField: AppCompatEditText? get() = editText.takeIf { passwordToggle.visibility == VISIBLE }

    /** Brings isPasswordHidden and the eye icon in line with the field's transformation. */
    fun refreshState() {
        isPasswordHidden = editText.transformationMethod is PasswordTransformationMethod
        passwordToggle.setIcon(if (isPasswordHidden) "Eye" else "Eye-Closed")
    }

    /** Shows or hides the password text; the cursor stays where it was. */
    private fun togglePassword() {
        val selectionEnd = editText.selectionEnd
        if (isPasswordHidden) {
            editText.transformationMethod = null
            passwordToggle.setIcon("Eye-Closed")
        } else {
            editText.transformationMethod = passwordTransformation
            passwordToggle.setIcon("Eye")
        }
        editText.setSelection(selectionEnd)
        isPasswordHidden = !isPasswordHidden
    }

    /** Empties the field; the label moves back into the box unless the field has focus or a prefix. */
    private fun clearText() {
        editText.setText("")
        clearButton.visibility = INVISIBLE
        if (!editText.hasFocus() && prefixTextView.text.isNullOrEmpty() && labelRaised) {
            labelRaised = false
            animateLabel(labelView, 1.0f, dpToPx(LABEL_RAISED_DP), labelOffset)
        }
    }

    /** Checks the text against [validationType]; a failure shows its message under the box. */
    override fun isValid(): Boolean {
        val rule = validationType ?: return true
        return try {
            editText.validate(rule)
            clearError()
            true
        } catch (e: ValidationException) {
            setError(e.message)
            false
        }
    }

    fun valueWithValidation(): ValidatedValue = ValidatedValue(text, isValid())

    /**
     * Scales the label to [scale] and moves its top margin from [fromMargin] to [toMargin].
     */
    fun animateLabel(label: View, scale: Float, fromMargin: Int, toMargin: Int) {
        label.animate().scaleX(scale).scaleY(scale).setDuration(LABEL_ANIMATION_MS).start()
        ValueAnimator.ofInt(fromMargin, toMargin).apply {
            duration = LABEL_ANIMATION_MS
            addUpdateListener {
                val params = label.layoutParams as MarginLayoutParams
                params.topMargin = it.animatedValue as Int
                label.layoutParams = params
            }
            start()
        }
    }

    private fun updateLabel(animated: Boolean) {
        val raise = editText.hasFocus() || !editText.text.isNullOrEmpty() || !prefixTextView.text.isNullOrEmpty()
        if (raise == labelRaised) return
        labelRaised = raise
        val scale = if (raise) LABEL_SCALE else 1f
        val from = if (raise) labelOffset else dpToPx(LABEL_RAISED_DP)
        val to = if (raise) dpToPx(LABEL_RAISED_DP) else labelOffset
        if (animated) {
            animateLabel(labelView, scale, from, to)
        } else {
            labelView.scaleX = scale
            labelView.scaleY = scale
            (labelView.layoutParams as MarginLayoutParams).topMargin = to
            labelView.requestLayout()
        }
    }

    /** A field that validates on request. */
    open class Base(context: Context, isPassword: Boolean) : EditTextHolder(context, isPassword) {
        fun validate(): Boolean = isValid()

        fun configureInput() = setup()
    }

    open class InputField @JvmOverloads constructor(context: Context, isPassword: Boolean = false) :
        Base(context, isPassword) {
        fun setupInput() = setup()

        fun build() = setup()
    }

    open class EditField(context: Context, isPassword: Boolean) : InputField(context, isPassword)

    open class Field(context: Context, isPassword: Boolean) : Base(context, isPassword) {
        fun configure() = setup()

        open class Input(context: Context) : InputField(context, false)
    }

    class Standard private constructor() {
        open class InputField(context: Context) : EditTextHolder.InputField(context, false)
    }

    private companion object {
        const val LABEL_OFFSET_DP = 18
        const val LABEL_RAISED_DP = 4
        const val LABEL_SCALE = 0.75f
        const val LABEL_ANIMATION_MS = 150L
    }
}
