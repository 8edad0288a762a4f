/*
 * Builds a rounded search box row with a search icon, a single-line EditText and a clear button
 * that shows only while the text isn't blank. Typed text reaches onTextChangedListener through a
 * DebouncedTextWatcher that is created in onAttachedToWindow and torn down in
 * onDetachedFromWindow, with SearchTextCallback trimming each result. The clear-icon watcher
 * follows the same attach and detach cycle. The keyboard's action key goes through
 * DoneEditorActionListener once setOnDoneClickListener has been called, and BarcodeSearchField
 * adds a scan icon after the clear button with a fixed 500 ms debounce.
 */
package app.ui

import styling.setTypography
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import units.dpToPx
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui2.DebouncedTextWatcher
import app.ui2.applyMargins
import drawable.DrawableBuilder
import app.localization2.AppColors.InputColors
import app.localization2.AppColors.SnackbarColors
import app.localization2.AppColors.TabColors

/**
 * The lint suppression is needed because this view has no constructor taking just a Context and
 * attributes, so it can't be inflated from XML.
 */
@SuppressLint("ViewConstructor")
open class SearchField(
    context: Context,
    val onTextChangedListener: (String) -> Unit,
    private val debounceMillis: Long,
) : LinearLayout(context) {
    // Keep a reference to the DebouncedTextWatcher so we can remove it later
    private var debouncer: DebouncedTextWatcher? = null

    /**
     * Public so DoneEditorActionListener can read the current text.
     */
    val editText: EditText

    private val clearIcon: IconView

    // Toggles the clear icon; kept so it can be removed on detach
    private val clearIconWatcher: TextWatcher

    init {
        val heightDp = 40.dpToPx()
        val sidePadding = 10.dpToPx()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = heightDp
        background = DrawableBuilder(context).apply {
            fill(InputColors.FOCUS_FILL)
            cornerRadius(8.dpToPx())
        } .build()

        val searchIcon = IconView(context).apply {
            setColor(SnackbarColors.TEXT_ON_DARK)
            setIcon("Search")
        }

        // The icon's side is 55% of the 40 dp height; on a screen where 40 dp is 40 px that is (40
        // × 0.55).toInt() = 22 px.
        val iconWidthPx = (heightDp * 0.55).toInt()
        addView(
            searchIcon,
            LinearParams(iconWidthPx, iconWidthPx).apply { applyMargins(sidePadding, ZERO, ZERO, ZERO) },
        )

        editText =
            EditText(context)
                .apply {
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    imeOptions = EditorInfo.IME_ACTION_SEARCH
                    setBackgroundColor(Color.TRANSPARENT)
                    setTypography(Typography.R14)
                    setTextColorValue(TabColors.TAB_FILL)
                    setHintTextColor(TabColors.TAB_ACTIVE.value)
                    setPadding(ZERO, ZERO, ZERO, ZERO)
                    setSingleLineEllipsis()
                }

            .also {
                addView(it,
                    LinearParams(1f, ViewGroup.LayoutParams.MATCH_PARENT, heightDp).apply {
                        applyMargins(sidePadding, ZERO, ZERO, ZERO)
                    })
            }

        clearIcon =
            IconView(context)
                .apply {
                    visibility = GONE
                    background = DrawableBuilder(context).apply {
                        fill(InputColors.FOCUS_FILL)
                        noBorder()
                    } .build()
                    setColor(SnackbarColors.DEEP_GREEN_TEXT)
                    setPadding(1.dpToPx())
                    setIcon("Close")
                    // Clearing the text fires the text watchers, and the clear-icon watcher then
                    // hides this icon again.
                    setOnClickListener { editText.setText("") }
                }
                .also {
                    val clearSize = 30.dpToPx()
                    addView(it,
                        LinearParams(clearSize, clearSize).apply {
                            applyMargins(ZERO, ZERO, sidePadding, 0)
                        })
                }

        // Add a TextWatcher to toggle the clear button
        clearIconWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Null, empty or whitespace-only text hides the clear icon; anything else shows
                // it.
                clearIcon.visibility = if (editable.isNullOrBlank()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        editText.addTextChangedListener(clearIconWatcher)

        // Clicking on the layout focuses the text field
        setOnClickListener { editText.requestFocus() }
    }

    /**
     * Also runs on every detach; a later onAttachedToWindow adds the clear-icon watcher back and
     * builds a new debouncer.
     */
    fun detachTextWatcher() {
        // Stop the debounced watcher and cancel its pending callback
        debouncer?.let { watcher ->
            watcher.inputRef.let { ref ->
                ref.get()?.let { view ->
                    view.removeTextChangedListener(watcher.watcher)
                    ref.clear()
                    // Cancelling the queued task keeps a debounced result from being reported
                    // after the view has left the window.
                    watcher.handler.removeCallbacks(watcher.pendingTask)
                }
            }
        }

        // Also remove the second TextWatcher that toggles the clear (X) icon
        editText.removeTextChangedListener(clearIconWatcher)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Re-add the clear-icon watcher (removed on detach) without duplicating it
        editText.removeTextChangedListener(clearIconWatcher)
        editText.addTextChangedListener(clearIconWatcher)
        // Runs the watcher once by hand so the clear icon matches any text set while the view was
        // detached.
        clearIconWatcher.afterTextChanged(editText.text)

        // Create and attach our debouncer:
        debouncer = DebouncedTextWatcher(editText).also {
            // SearchTextCallback trims the debounced text and passes it to onTextChangedListener.
            it.listener = SearchTextCallback(this)
            it.delayMillis = debounceMillis
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Always remove our callbacks when detached
        detachTextWatcher()
    }

    fun setHint(value: String) {
        editText.hint = value
    }

    /**
     * Replaces any earlier editor action listener; on any IME action the callback gets the trimmed
     * text and the keyboard is hidden.
     */
    fun setOnDoneClickListener(onDoneClickListener: (String) -> Unit) {
        editText.setOnEditorActionListener(
            DoneEditorActionListener(
                onDoneClickListener = onDoneClickListener,
                owner = this
            )
        )
    }

    fun setText(text: String) {
        editText.setText(text)
        // Puts the cursor after the last character of the new text.
        editText.setSelection(text.length)
    }

    fun getHint(): String = editText.hint.toString()

    /** The search box's hint, as a property. */
    var hint: String
        /**
         * The JvmName annotations keep this property's getter and setter from clashing on the JVM
         * with the getHint and setHint functions.
         */
        @JvmName("hintText") get() = getHint()
        @JvmName("assignHint") set(value) = setHint(value)

    /** [done] runs with the text after [debounceDurationMillis] of no typing. */
    constructor(context: Context, done: (String) -> Unit, debounceDurationMillis: Int) :
        this(context, done, debounceDurationMillis.toLong())

    /**
     * Appends a scan icon after the clear button, and its clicks call onBarcodeIconClickListener;
     * the debounce is fixed at 500 ms.
     */
    class BarcodeSearchField(
        context: Context,
        onTextChangedListener: (String) -> Unit,
        val onBarcodeIconClickListener: () -> Unit,
    ) : SearchField(context, onTextChangedListener, 500) {
        init {
            IconView(context)
                .apply {
                    setPadding(5.dpToPx())
                    setColor(SnackbarColors.ICON_TINT)
                    setIcon("Scan")
                    setOnClickListener { onBarcodeIconClickListener() }
                }
                .also {
                    val iconSize = 30.dpToPx()
                    addView(it,
                        LinearParams(iconSize, iconSize).apply {
                            // The right margin is 20 dp halved, so 10 dp.
                            applyMargins(0, ZERO, 20.dpToPx() / 2, 0)
                        })
                }
        }

        // Shadows the outer ZERO inside this nested class; both are 0.
        private companion object {
            const val ZERO = 0
        }
    }

    companion object { const val ZERO = 0 }
}
