/*
 * Builds bottom-sheet prompts on a shared vertical layout that stacks an image, a title, a
 * description and a row or column of buttons. Subclasses fill the layout through the protected
 * helpers, and each button helper wraps the given action so that the dialog dismisses right after
 * it runs. The image, title and description stay hidden until their setters make them visible.
 * Every button goes through addButtonView, which spaces it from the buttons before it.
 */
package com.velroren.android.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.nzcodebase.ui.LinearParams
import styling.applyTypography
import styling.loadImage
import app.ui2.MarginUtils
import app.localization2.AppColors
import app.ui.ext.setTextColorValue
import app.coroutines.internal.AppUtils
import app.ui.NatureTextView
import app.ui.RoundedImageView
import java.io.File

abstract class NaturePromptDialog(context: Context) : BaseBottomSheetDialog(context) {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this is built
     * before the init block and setupView receives a finished layout.
     */
    protected val content = PromptContentLayout(context)

    init {
        setupView(content)
    }

    /**
     * The prompt's message, in the description view. The title view is filled only by setText.
     */
    protected fun setPromptMessage(message : CharSequence){
        content.setDescription(message)
    }

    protected fun addOutlinedButton(text: String, action: () -> Unit) {
        content.addOutlinedButton(text) {
            action()
            dismiss()
        }
    }

    protected fun addDeleteOutlinedButton(text: String, action: () -> Unit) {
        // The outline style comes from BaseButton.PrimaryButton, unlike addOutlinedButton, which uses
        // SecondaryButton.SecondaryToggleButton.
        val button = BaseButton.PrimaryButton.PrimaryOutlineButton(content.context)
        button.text = text
        button.setOnClickListener {
            action()
            dismiss()
        }
        content.addButtonView(button)
    }

    /**
     * This uses SecondaryButton, while addDeleteSolidButton below uses PrimaryButton. Both dismiss
     * the dialog after the action.
     */
    protected fun addSolidButton(text: String, action: () -> Unit) {
        content.addSolidButton(text) {
            action()
            dismiss()
        }
    }

    protected fun addDeleteSolidButton(text: String, action: () -> Unit) {
        val button = BaseButton.PrimaryButton(content.context)
        button.text = text
        button.setOnClickListener {
            action()
            dismiss()
        }
        content.addButtonView(button)
    }

    /**
     * buttonOrientation sets the button container's direction, horizontal by default, and
     * addButtonView picks the margin side based on it.
     */
    @SuppressLint("ViewConstructor")
    class PromptContentLayout(context: Context, private val buttonOrientation: Int = LinearLayout.HORIZONTAL) : LinearLayout(context) {

        val titleView: NatureTextView
        val descriptionView: NatureTextView
        private val imageView: RoundedImageView
        val buttonContainer: LinearLayout
        /**
         * Twenty dp in pixels, used both as the layout's padding on every side and as the gap
         * between buttons.
         */
        private val padding = AppUtils.dpToPx(20)

        init {
            imageView = RoundedImageView(context, 0f).apply {
                visibility = View.GONE
                background = null
            }

            titleView = NatureTextView(context).apply {
                visibility = View.GONE
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                applyTypography(Typography.B16)
                setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
            }

            descriptionView = NatureTextView(context).apply {
                visibility = View.GONE
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                applyTypography(Typography.R12)
                setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            }

            // Views are added in the order image, title, description, buttons, which is also their
            // order on screen.
            orientation = VERTICAL
            clipChildren = false
            clipToPadding = false
            setPadding(padding, padding, padding, padding)
            val imageSize = AppUtils.dpToPx(100)
            addView(imageView, LinearParams(imageSize, imageSize).apply {
                gravity = Gravity.CENTER
                MarginUtils.setSymmetricMargins(this, 0, AppUtils.dpToPx(8), 1)
            })
            addView(titleView, LinearParams.matchWidth().apply {
                MarginUtils.setSymmetricMargins(this, 0, AppUtils.dpToPx(8), 1)
            })
            addView(descriptionView, LinearParams.matchWidth().apply {
                // Only the description has a bottom margin, 30dp, which separates the text from
                // the buttons.
                MarginUtils.setMargins(this, 0, 0, 0, AppUtils.dpToPx(30))
            })
            buttonContainer = LinearLayout(context).apply {
                orientation = buttonOrientation
                clipChildren = false
                clipToPadding = false
            }
            addView(buttonContainer, LinearParams.matchWidth())
            // This is posted, so it runs after code that follows construction on the same thread
            // has added buttons. It runs once, so only a container that holds exactly one button
            // in VERTICAL orientation at that moment gets the symmetric margins, and buttons added
            // later never trigger it.
            post {
                (buttonContainer.childCount == 1 && buttonOrientation == VERTICAL).apply {
                    if (this) {
                        MarginUtils.setSymmetricMargins(
                            buttonContainer.getChildAt(0).layoutParams as LinearParams,
                            0,
                            AppUtils.dpToPx(1),
                            1
                        )
                    }
                }
            }
        }

        /**
         * Reveals the image view before loading the file into it.
         */
        fun setImageFile(file: File) {
            imageView.visibility = View.VISIBLE
            imageView.loadImage(file)
        }

        /**
         * Reveals the description view and puts the given text there, not in the title view.
         */
        fun setDescription(title: CharSequence) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = title
        }

        fun setDescriptionTypography(typography: Typography) {
            descriptionView.applyTypography(typography)
        }

        fun setText(charSequence: CharSequence) {
            titleView.visibility = View.VISIBLE
            titleView.text = charSequence
        }

        fun addOutlinedButton(text: String, action: () -> Unit) {
            // Here outlined means SecondaryToggleButton. Unlike the dialog's helpers, these
            // content methods only run the action and dismiss nothing.
            addButtonView(BaseButton.SecondaryButton.SecondaryToggleButton(context).apply {
                this.text = text
                setOnClickListener {
                    action()
                }
            })
        }

        fun addSolidButton(text: String, action: () -> Unit) {
            BaseButton.SecondaryButton(context).also { button ->
                button.text = text
                button.setOnClickListener {
                    action()
                }
                addButtonView(button)
            }
        }

        /** The outlined button in the delete style (PrimaryOutlineButton), as the dialog's own. */
        fun addDeleteOutlinedButton(text: String, action: () -> Unit) {
            addButtonView(BaseButton.PrimaryButton.PrimaryOutlineButton(context).apply {
                this.text = text
                setOnClickListener { action() }
            })
        }

        /**
         * Example: three horizontal buttons get leading margins of 0, padding and padding. In
         * vertical orientation the same gaps go on top instead.
         */
        fun addButtonView(button: BaseButton) {
            buttonContainer.apply {
                // Only buttons after the first one get a gap
                val firstGap = if (childCount > 0) padding else 0
                if (buttonOrientation == HORIZONTAL) {
                    addView(button, LinearParams.weightWrapHeight().apply {
                        MarginUtils.setMargins(this, firstGap, 0, 0, 0)
                    })
                } else {
                    addView(button, LinearParams.matchWidth().apply {
                        MarginUtils.setMargins(this, 0, firstGap, 0, 0)
                    })
                }
            }
        }

    }

}
